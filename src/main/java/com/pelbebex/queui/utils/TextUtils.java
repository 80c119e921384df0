/*
 * Draws a line of text that scrolls inside a clipped box, using ScissorStack for the clip and a
 * pushed matrix for offset and scale.
 */
package com.pelbebex.queui.utils;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Text drawing helpers.
 */
public class TextUtils {
    /**
     * Draws the text at the scale; text wider than maxWidth is clipped to it and scrolls back and
     * forth, speed pixels each 50 ms.
     */
    public static void renderScrollText(class_4587 matrices, class_2561 text, int x, int y, int color, float scale, int maxWidth, double speed) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        // Scaled width rounded up minus the box width: 130.2 scaled pixels in a 100 box give 31.
        int overflow = (int) Math.ceil(textRenderer.method_27525(text) * scale) - maxWidth;
        double offset = 0;
        if (overflow > 0) {
            double position = class_156.method_658() / 50.0 * speed % (overflow * 2);
            // A back-and-forth wave: with overflow 30, position 45 gives offset 15, and the offset
            // stays between 0 and overflow.
            offset = position < overflow ? position : overflow * 2 - position;
        }
        ScissorStack.push(matrices, x, y - 1, x + maxWidth, y + (int) Math.ceil(textRenderer.field_2000 * scale));
        matrices.method_22903();
        matrices.method_22904(x - offset, y, 0);
        matrices.method_22905(scale, scale, 1);
        class_332.method_27535(matrices, textRenderer, text, 0, 0, color);
        // Popping the matrix and then the scissor leaves the caller's state as it was.
        matrices.method_22909();
        ScissorStack.pop();
    }
}

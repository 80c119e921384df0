/*
 * Draws its text at a fixed offset every frame and stays up until five seconds have passed.
 */
package com.pelbebex.client.gui;

import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_4587;

/**
 * A toast with one line of text, shown for five seconds.
 */
public class MessageToast implements class_368 {
    private final String message;

    public MessageToast(String message) {
        this.message = message;
    }

    @Override
    public class_369 method_1986(class_4587 matrices, class_374 manager, long startTime) {
        manager.method_1995().field_1772.method_1720(matrices, this.message, 18.0F, 12.0F, 0xFFFFFF);
        // Keeps showing for the first 5000 ms since it appeared, then asks to be hidden.
        return startTime < 5000L ? class_369.field_2210 : class_369.field_2209;
    }
}

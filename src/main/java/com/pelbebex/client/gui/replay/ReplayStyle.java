/*
 * Static, stateless drawing helpers shared by the replay interface: colours, row positions, boxes,
 * labels, sliders, small icons and key-binding tooltip text. Boxes and panels are a fill plus a
 * 1-pixel frame, and labels are boxes sized to their text. Slider helpers share one inset
 * convention, so a fraction read from the mouse and a fraction drawn line up.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.config.keybinding.MultiKeyBinding;

import java.util.stream.Collectors;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * The replay interface's shared look and feel.
 */
public final class ReplayStyle {
    /**
     * Colours are ARGB with alpha in the high byte, so BOX is black at about 69% opacity.
     */
    private static final int BOX = 0xB0000000;
    private static final int BOX_HOVERED = 0xD0303030;
    private static final int BOX_ACTIVE = 0xD0305080;
    private static final int ALERT = 0xD0802020;
    private static final int FRAME = 0x60FFFFFF;
    private static final int TRACK = 0xFF5080C0;

    private ReplayStyle() {
    }

    /**
     * Used as feedback when a control is hit, e.g. each row clicked in PathingPanel.
     */
    public static void playClick() {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
    }

    /**
     * The row of controls under the time slider, 40 pixels above the bottom.
     */
    public static int controlRowY(int height) {
        return height - 40;
    }

    /**
     * The row of the time boxes, level with the time slider 56 pixels above the bottom.
     */
    public static int bottomRowY(int height) {
        return height - 57;
    }

    /**
     * The minimal mode's status row, level with the hotbar.
     */
    public static int minimalRowY(int height) {
        return height - 18;
    }

    public static void drawBox(class_4587 matrices, int x, int y, int width, int height, boolean hovered, boolean active) {
        // Active takes precedence over hovered for the fill, while the frame brightens whenever
        // the box is hovered.
        class_332.method_25294(matrices, x, y, x + width, y + height, active ? BOX_ACTIVE : hovered ? BOX_HOVERED : BOX);
        drawFrame(matrices, x, y, width, height, hovered ? 0xC0FFFFFF : FRAME);
    }

    public static void drawAlertBox(class_4587 matrices, int x, int y, int width, int height) {
        class_332.method_25294(matrices, x, y, x + width, y + height, ALERT);
        drawFrame(matrices, x, y, width, height, FRAME);
    }

    public static void drawPanel(class_4587 matrices, int x, int y, int width, int height) {
        class_332.method_25294(matrices, x, y, x + width, y + height, 0xE0101010);
        drawFrame(matrices, x, y, width, height, FRAME);
    }

    /**
     * Four 1-pixel strips: the side strips skip the top and bottom rows, so no corner pixel is
     * painted twice and a translucent frame stays even.
     */
    private static void drawFrame(class_4587 matrices, int x, int y, int width, int height, int color) {
        class_332.method_25294(matrices, x, y, x + width, y + 1, color);
        class_332.method_25294(matrices, x, y + height - 1, x + width, y + height, color);
        class_332.method_25294(matrices, x, y + 1, x + 1, y + height - 1, color);
        class_332.method_25294(matrices, x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * A 14-pixel box around a text, 3 pixels of padding on each side.
     */
    public static void drawLabel(class_4587 matrices, class_327 textRenderer, String text, int x, int y) {
        // The box is 6 wider than the text and 14 tall, with text at 3,3; a 40-pixel text gets a
        // 46 by 14 box.
        drawBox(matrices, x, y, textRenderer.method_1727(text) + 6, 14, false, false);
        textRenderer.method_1720(matrices, text, x + 3, y + 3, -1);
    }

    public static boolean isWithin(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open: the left and top edges count as inside, while x + width and y + height do
        // not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Where the mouse lies along a track that leaves inset pixels free at both ends, from 0 to 1.
     */
    public static double sliderFraction(double mouseX, int x, int width, int inset) {
        // For x 100, width 60 and inset 2, a mouse at 131 gives (131 - 100 - 2) / 56 ≈ 0.52;
        // points before or after the track clamp to 0 or 1.
        return class_3532.method_15350((mouseX - x - inset) / (width - inset * 2), 0.0, 1.0);
    }

    /**
     * Fills the track up to the fraction, and with a handle draws a 2-pixel mark at its end.
     */
    public static void drawSliderTrack(class_4587 matrices, int x, int y, int width, int height, int inset, double fraction, boolean handle) {
        // Fill end from the clamped fraction: x 100, width 60, inset 2 and fraction 0.5 give 102 +
        // round(28) = 130.
        int fill = x + inset + (int) Math.round((width - inset * 2) * class_3532.method_15350(fraction, 0.0, 1.0));
        // The mask keeps the track's colour but sets alpha to 0x80, so the fill is half
        // transparent.
        class_332.method_25294(matrices, x + inset, y + inset, fill, y + height - inset, TRACK & 0x80FFFFFF);
        if (handle) {
            // A white mark from fill - 1 to fill + 1, clamped to stay inside the inset track at 0
            // and 1.
            class_332.method_25294(matrices, Math.max(x + inset, fill - 1), y + inset, Math.min(x + width - inset, fill + 1), y + height - inset, -1);
        }
    }

    /**
     * Each icon is a few filled rectangles in one colour, within an 8 by 8 cell from x, y.
     */
    public static void drawCameraIcon(class_4587 matrices, int x, int y, int color) {
        class_332.method_25294(matrices, x, y + 1, x + 6, y + 7, color);
        class_332.method_25294(matrices, x + 6, y + 2, x + 8, y + 6, color);
    }

    public static void drawGoToIcon(class_4587 matrices, int x, int y, int color) {
        class_332.method_25294(matrices, x, y + 3, x + 6, y + 4, color);
        class_332.method_25294(matrices, x + 4, y + 1, x + 5, y + 6, color);
        class_332.method_25294(matrices, x + 7, y, x + 8, y + 7, color);
    }

    public static void drawAlignIcon(class_4587 matrices, int x, int y, int color) {
        class_332.method_25294(matrices, x + 3, y, x + 5, y + 7, color);
        class_332.method_25294(matrices, x, y + 1, x + 3, y + 2, color);
        class_332.method_25294(matrices, x + 5, y + 5, x + 8, y + 6, color);
    }

    public static void drawPathIcon(class_4587 matrices, int x, int y, int color) {
        for (int i = 0; i < 4; i++) {
            // Four 2-pixel squares stepping up and to the right, from y + 6 to y.
            class_332.method_25294(matrices, x + i * 2, y + 6 - i * 2, x + i * 2 + 2, y + 8 - i * 2, color);
        }
    }

    public static void drawListIcon(class_4587 matrices, int x, int y, int color) {
        for (int i = 0; i < 3; i++) {
            class_332.method_25294(matrices, x, y + i * 3, x + 8, y + i * 3 + 2, color);
        }
    }

    public static void drawDragonIcon(class_4587 matrices, int x, int y, int color) {
        class_332.method_25294(matrices, x + 3, y + 1, x + 5, y + 6, color);
        class_332.method_25294(matrices, x, y, x + 3, y + 3, color);
        class_332.method_25294(matrices, x + 5, y, x + 8, y + 3, color);
    }

    public static void drawSettingsIcon(class_4587 matrices, int x, int y, int color) {
        class_332.method_25294(matrices, x + 1, y + 1, x + 6, y + 6, color);
        class_332.method_25294(matrices, x + 3, y, x + 4, y + 7, color);
        class_332.method_25294(matrices, x, y + 3, x + 7, y + 4, color);
    }

    /**
     * A binding's name with its keys, as the tooltip of the control it triggers.
     */
    public static class_2561 tooltip(MultiKeyBinding binding) {
        // Gives, for example, the translated binding name followed by " (Left Control + Q)".
        return new class_2588(binding.getTranslationKey()).method_27693(" (" + keyText(binding) + ")");
    }

    /**
     * The binding's keys as they are pressed together, for example "Left Control + Q".
     */
    public static String keyText(MultiKeyBinding binding) {
        // Keys are joined in the order the binding lists them.
        return binding.getKeys().stream().map(key -> key.method_27445().getString()).collect(Collectors.joining(" + "));
    }
}

/*
 * Converts the raw cursor position into GUI coordinates by the ratio of two window sizes,
 * recomputed on every call.
 */
package com.pelbebex.queui.utils;

import net.minecraft.class_1041;
import net.minecraft.class_310;

/**
 * The mouse position in GUI coordinates, for code that has no mouse event at hand.
 */
public class MouseUtils {
    public static double getGuiX() {
        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        // Raw X 600 with method_4486 at 480 and method_4480 at 960 gives 300.
        return client.field_1729.method_1603() * window.method_4486() / window.method_4480();
    }

    public static double getGuiY() {
        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        return client.field_1729.method_1604() * window.method_4502() / window.method_4507();
    }
}

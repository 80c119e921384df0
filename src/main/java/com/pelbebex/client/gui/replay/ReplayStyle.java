package com.pelbebex.client.gui.replay;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * The replay interface's shared look and feel.
 */
public final class ReplayStyle {
    private ReplayStyle() {
    }

    public static void playClick() {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 1.0F));
    }

    /**
     * The row of controls under the time slider, 40 pixels above the bottom.
     */
    public static int controlRowY(int height) {
        return height - 40;
    }
}

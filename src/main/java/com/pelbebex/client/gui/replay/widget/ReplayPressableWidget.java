/*
 * Subclass of class_4185 that passes every argument to its constructor unchanged and adds nothing
 * more.
 */
package com.pelbebex.client.gui.replay.widget;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * A button of the replay screens, which the winter theme leaves without snow.
 */
public class ReplayPressableWidget extends class_4185 {
    public ReplayPressableWidget(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message, onPress);
    }
}

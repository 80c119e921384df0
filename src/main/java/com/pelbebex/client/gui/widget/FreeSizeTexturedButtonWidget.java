/*
 * A class_4185 subclass that only passes its arguments on; its own type lets code treat these
 * buttons apart from plain class_4185 instances.
 */
package com.pelbebex.client.gui.widget;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * A textured button of any size, which the winter theme leaves without snow.
 */
public class FreeSizeTexturedButtonWidget extends class_4185 {
    public FreeSizeTexturedButtonWidget(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message, onPress);
    }
}

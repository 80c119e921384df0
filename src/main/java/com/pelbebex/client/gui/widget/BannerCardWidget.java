/*
 * A class_4185 subclass that only passes its arguments on; its separate type is what tells banner
 * cards apart from other class_4185 instances.
 */
package com.pelbebex.client.gui.widget;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * A banner card: a button the winter theme leaves without snow.
 */
public class BannerCardWidget extends class_4185 {
    public BannerCardWidget(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message, onPress);
    }
}

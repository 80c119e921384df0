/*
 * Common base of the replay controls; it forwards position, size and message to class_339 and adds
 * no state.
 */
package com.pelbebex.client.gui.replay.widget;

import net.minecraft.class_2561;
import net.minecraft.class_339;

/**
 * A control of the replay screen, drawn in the replay style. Its message is its hover tooltip.
 */
public abstract class ReplayWidget extends class_339 {
    protected ReplayWidget(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }
}

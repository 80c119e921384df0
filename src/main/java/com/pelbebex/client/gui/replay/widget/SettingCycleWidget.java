/*
 * A settings row whose text is its label followed by the current value from a supplier, read again
 * on every draw.
 */
package com.pelbebex.client.gui.replay.widget;

import java.util.function.Supplier;

import net.minecraft.class_2561;

/**
 * A row that steps a setting to its next value.
 */
public class SettingCycleWidget extends SettingRowWidget {
    private final Supplier<class_2561> value;
    private final Runnable onPress;

    public SettingCycleWidget(int x, int y, int width, int height, String label, Supplier<class_2561> value, Runnable onPress) {
        super(x, y, width, height, label);
        this.value = value;
        this.onPress = onPress;
    }

    @Override
    protected String getText() {
        return this.label + ": " + this.value.get().getString();
    }

    @Override
    protected void press() {
        // A press only runs the callback, so the callback must advance the setting; the next
        // frame's text then shows the new value from the supplier.
        this.onPress.run();
    }
}

/*
 * Panel button whose text is its fixed label, whose press runs the given callback and whose active
 * state comes from a supplier, or is false when none is given.
 */
package com.pelbebex.client.gui.replay.widget;

import java.util.function.BooleanSupplier;

/**
 * A plain button of a replay panel, shown pressed while it is the active one.
 */
public class PanelButtonWidget extends SettingRowWidget {
    private final Runnable onPress;
    private final BooleanSupplier active;

    public PanelButtonWidget(int x, int y, int width, int height, String label, Runnable onPress) {
        // Without a supplier the button never shows as active.
        this(x, y, width, height, label, onPress, () -> false);
    }

    public PanelButtonWidget(int x, int y, int width, int height, String label, Runnable onPress, BooleanSupplier active) {
        super(x, y, width, height, label);
        this.onPress = onPress;
        this.active = active;
    }

    @Override
    protected String getText() {
        return this.label;
    }

    @Override
    protected boolean isActive() {
        return this.active.getAsBoolean();
    }

    @Override
    protected void press() {
        this.onPress.run();
    }
}

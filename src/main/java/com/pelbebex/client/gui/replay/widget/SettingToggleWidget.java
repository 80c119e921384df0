/*
 * A settings row for a boolean. Its text is the label followed by the game's translated on or off
 * word, read from the getter on every draw, and a press writes the opposite of what the getter
 * returns at that moment.
 */
package com.pelbebex.client.gui.replay.widget;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

/**
 * A row that turns a setting on or off.
 */
public class SettingToggleWidget extends SettingRowWidget {
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;

    public SettingToggleWidget(int x, int y, int width, int height, String label, BooleanSupplier getter, Consumer<Boolean> setter) {
        super(x, y, width, height, label);
        this.getter = getter;
        this.setter = setter;
    }

    public SettingToggleWidget(int x, int y, int width, int height, String label, BooleanSupplier getter, Consumer<Boolean> setter, class_2561 tooltip) {
        super(x, y, width, height, label, tooltip);
        this.getter = getter;
        this.setter = setter;
    }

    @Override
    protected String getText() {
        return this.label + ": " + new class_2588(this.getter.getAsBoolean() ? "options.on" : "options.off").getString();
    }

    @Override
    protected void press() {
        // The state is not stored here, so the row stays correct when the setting is changed by
        // other code between presses.
        this.setter.accept(!this.getter.getAsBoolean());
    }
}

/*
 * Base for clickable settings rows, which draws a box and centres the text a subclass returns from
 * getText. The box is highlighted whenever isActive says so. A click plays the click sound and
 * then calls the subclass's press. The tooltip passed to the constructor becomes the widget's
 * message.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * A labelled row of a replay panel: a box with its text. Its message is its tooltip, empty without
 * one, so the screen shows none.
 */
public abstract class SettingRowWidget extends ReplayWidget {
    protected final String label;

    protected SettingRowWidget(int x, int y, int width, int height, String label, class_2561 tooltip) {
        super(x, y, width, height, tooltip);
        this.label = label;
    }

    protected SettingRowWidget(int x, int y, int width, int height, String label) {
        // Rows built without a tooltip get an empty literal text as their message.
        this(x, y, width, height, label, new class_2585(""));
    }

    protected abstract String getText();

    protected boolean isActive() {
        // Rows are never highlighted unless a subclass overrides this.
        return false;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759, this.field_22762, isActive());
        class_327 textRenderer = class_310.method_1551().field_1772;
        String text = getText();
        // Horizontal centring uses half the space left after the text width, and vertical centring
        // treats the line as 8 pixels tall: a 20-pixel row puts the text 6 pixels down.
        textRenderer.method_1720(matrices, text, this.field_22760 + (this.field_22758 - textRenderer.method_1727(text)) / 2,
                this.field_22761 + (this.field_22759 - 8) / 2, -1);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        ReplayStyle.playClick();
        press();
    }

    protected abstract void press();
}

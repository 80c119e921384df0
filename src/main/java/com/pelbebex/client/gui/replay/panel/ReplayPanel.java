/*
 * Base for popup panels centred on the screen. A subclass calls layout with the screen and panel
 * sizes to fix the bounds, then calls register for each widget so it joins the panel's list and
 * also reaches the caller's sink. setOpen copies the open flag into field_22764 of every
 * registered widget. isInside, getBounds, drawBackground and drawTitle all read the bounds that
 * layout stored, so layout must run before them.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_4587;

/**
 * A popup panel centred on the replay screen. Its widgets are added to the screen and shown only
 * while the panel is open.
 */
public abstract class ReplayPanel {
    protected final List<class_339> widgets = new ArrayList<>();
    protected int x;
    protected int y;
    private int width;
    private int height;
    private boolean open;

    protected void layout(int screenWidth, int screenHeight, int width, int height) {
        this.width = width;
        this.height = height;
        // Integer division centres the panel: a 320-wide screen and a 150-wide panel give x = (320
        // - 150) / 2 = 85, and a panel wider than the screen gets a negative x.
        this.x = (screenWidth - width) / 2;
        this.y = (screenHeight - height) / 2;
    }

    protected void register(Consumer<class_339> sink, class_339 widget) {
        this.widgets.add(widget);
        sink.accept(widget);
    }

    public void setOpen(boolean open) {
        this.open = open;
        for (class_339 widget : this.widgets) {
            widget.field_22764 = open;
        }
    }

    public boolean isOpen() {
        return this.open;
    }

    public boolean isInside(double mouseX, double mouseY) {
        return ReplayStyle.isWithin(mouseX, mouseY, this.x, this.y, this.width, this.height);
    }

    public int[] getBounds() {
        return new int[]{this.x, this.y, this.width, this.height};
    }

    public List<class_339> getWidgets() {
        return this.widgets;
    }

    protected void drawBackground(class_4587 matrices) {
        ReplayStyle.drawPanel(matrices, this.x, this.y, this.width, this.height);
    }

    protected void drawTitle(class_4587 matrices, class_327 textRenderer, String title) {
        textRenderer.method_1720(matrices, title, this.x + (this.width - textRenderer.method_1727(title)) / 2, this.y + 3, -1);
    }
}

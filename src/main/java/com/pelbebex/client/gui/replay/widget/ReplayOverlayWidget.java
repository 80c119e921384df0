/*
 * Base for overlays that keep their own open flag in step with field_22764 and fix their bounds
 * through layout and setBounds.
 */
package com.pelbebex.client.gui.replay.widget;

import net.minecraft.class_2585;

/**
 * An overlay of the replay screen, shown over the controls while open. Its bounds follow what it
 * shows, laid out again on opening and on each frame.
 */
public abstract class ReplayOverlayWidget extends ReplayWidget {
    private boolean open;

    protected ReplayOverlayWidget() {
        super(0, 0, 0, 0, new class_2585(""));
        // Starts closed, with field_22764 false as well.
        this.field_22764 = false;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void open() {
        this.open = true;
        this.field_22764 = true;
        // Layout runs on opening so the bounds are current before the first frame or click.
        layout();
    }

    public void close() {
        this.open = false;
        this.field_22764 = false;
    }

    protected void setBounds(int x, int y, int width, int height) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
    }

    protected abstract void layout();
}

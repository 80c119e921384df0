/*
 * Square button that flips the playback's ghost mode on a click and draws its box as active while
 * the mode is on, with a small ghost icon built from filled rectangles.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Turns ghost mode on and off; shown as active while it is on.
 */
public class GhostToggleButton extends ReplayWidget {
    private static final int SIZE = 14;

    private final ReplayPlayback playback;

    public GhostToggleButton(ReplayPlayback playback, int x, int y) {
        super(x, y, SIZE, SIZE, ReplayStyle.tooltip(ReplayKeyBindings.GHOST_MODE));
        this.playback = playback;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, SIZE, SIZE,
                ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, SIZE, SIZE), this.playback.isGhostMode());
        // A ghost: a round head over a body with a ragged hem, and two eyes left open.
        int x = this.field_22760 + 3;
        // The icon sits 3 pixels in from the box corner, and its rectangles span an 8 by 8 area,
        // centred in the 14-pixel square.
        int y = this.field_22761 + 3;
        class_332.method_25294(matrices, x + 2, y, x + 6, y + 1, -1);
        class_332.method_25294(matrices, x + 1, y + 1, x + 7, y + 7, -1);
        class_332.method_25294(matrices, x + 2, y + 7, x + 3, y + 8, -1);
        class_332.method_25294(matrices, x + 5, y + 7, x + 6, y + 8, -1);
        // The two eye squares come last so they are drawn over the body.
        class_332.method_25294(matrices, x + 2, y + 3, x + 3, y + 4, 0xFF000000);
        class_332.method_25294(matrices, x + 5, y + 3, x + 6, y + 4, 0xFF000000);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A false field_22764, or a click outside the 14-pixel square, leaves the click unhandled
        // and the mode unchanged.
        if (!this.field_22764 || !ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, SIZE, SIZE)) {
            return false;
        }
        this.playback.setGhostMode(!this.playback.isGhostMode());
        this.method_25354(class_310.method_1551().method_1483());
        return true;
    }
}

/*
 * A speed picker made of a square button that toggles a column of rows, one for each speed from
 * ReplaySpeeds, stacked upward above the button. updateBounds resizes the widget whenever the
 * column opens or closes, so hit tests reach the rows only while they show. Drawing and clicks
 * both place rows with rowX and rowY. The lit row is the one whose speed equals the playback's
 * current speed. Picking a row sets the speed, collapses the column and plays the click sound.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplaySpeeds;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * The playback speed: a small button that expands a column of speeds above it, the slowest
 * nearest the button. Picking one sets it and collapses the column.
 */
public class SpeedWidget extends ReplayWidget {
    private static final int SIZE = 14;
    private static final int ROW_WIDTH = 40;

    private final ReplayPlayback playback;
    private final int screenWidth;
    private final int buttonX;
    private final int buttonY;
    /**
     * Row i of the column shows speeds[i], with row 0 just above the button.
     */
    private final double[] speeds = ReplaySpeeds.getSpeeds();
    private boolean expanded;

    public SpeedWidget(ReplayPlayback playback, int x, int y, int screenWidth) {
        super(x, y, SIZE, SIZE, new class_2585(""));
        this.playback = playback;
        this.screenWidth = screenWidth;
        this.buttonX = x;
        this.buttonY = y;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void collapse() {
        this.expanded = false;
        this.updateBounds();
    }

    /**
     * The bounds cover the button, and the column too while it is shown.
     */
    private void updateBounds() {
        int left = this.expanded ? Math.min(this.buttonX, this.rowX()) : this.buttonX;
        int right = this.expanded ? Math.max(this.buttonX + SIZE, this.rowX() + ROW_WIDTH) : this.buttonX + SIZE;
        this.field_22760 = left;
        // Worked example: a button at x 100, y 200, with 5 speeds on a wide screen. The top is
        // rowY(4) = 200 - 4 - 70 = 126 and the height is 214 - 126 = 88. The left edge is min(100,
        // 87) = 87 and the width is 40.
        this.field_22761 = this.expanded ? this.rowY(this.speeds.length - 1) : this.buttonY;
        this.field_22758 = right - left;
        this.field_22759 = this.buttonY + SIZE - this.field_22761;
    }

    /**
     * The column is centred over the button, kept 10 pixels inside the screen.
     */
    private int rowX() {
        // The centred position is buttonX - 13, so a button at x 5 would put the column at -8; the
        // lower bound pulls it to 10.
        return Math.max(10, Math.min(this.buttonX + (SIZE - ROW_WIDTH) / 2, this.screenWidth - 10 - ROW_WIDTH));
    }

    private int rowY(int row) {
        // Rows start 4 pixels above the button and are SIZE tall, so row 0 spans buttonY - 18 to
        // buttonY - 4.
        return this.buttonY - 4 - (row + 1) * SIZE;
    }

    /**
     * The tooltip tells the current speed and the keys that change it.
     */
    @Override
    public class_2561 method_25369() {
        return new class_2588("projectelo.text.playback_speed", ReplaySpeeds.format(this.playback.getPlaybackSpeed()),
                ReplayStyle.keyText(ReplayKeyBindings.SPEED_DOWN), ReplayStyle.keyText(ReplayKeyBindings.SPEED_UP));
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        float current = this.playback.getPlaybackSpeed();
        if (this.expanded) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            int x = this.rowX();
            for (int row = 0; row < this.speeds.length; row++) {
                int y = this.rowY(row);
                ReplayStyle.drawBox(matrices, x, y, ROW_WIDTH, SIZE, ReplayStyle.isWithin(mouseX, mouseY, x, y, ROW_WIDTH, SIZE),
                        (float) this.speeds[row] == current);
                String text = ReplaySpeeds.format((float) this.speeds[row]);
                textRenderer.method_1720(matrices, text, x + (ROW_WIDTH - textRenderer.method_1727(text)) / 2, y + 3, -1);
            }
        }
        ReplayStyle.drawBox(matrices, this.buttonX, this.buttonY, SIZE, SIZE,
                ReplayStyle.isWithin(mouseX, mouseY, this.buttonX, this.buttonY, SIZE, SIZE), this.expanded);
        // Three rising bars, lit up to the speed: below normal, normal, above normal.
        int level = current < 1.0F ? 1 : current == 1.0F ? 2 : 3;
        int x = this.buttonX + 3;
        int y = this.buttonY + 3;
        for (int bar = 0; bar < 3; bar++) {
            // Every bar is 2 pixels wide, and bar i sits 3 * i pixels to the right with its top 3
            // * i pixels higher, giving heights of 2, 5 and 8. Bars past the level are drawn grey.
            class_332.method_25294(matrices, x + bar * 3, y + 6 - bar * 3, x + bar * 3 + 2, y + 8, bar < level ? -1 : 0xFF707070);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The button is tested first because it stays in the bounds either way; a press there
        // opens or closes the column.
        if (ReplayStyle.isWithin(mouseX, mouseY, this.buttonX, this.buttonY, SIZE, SIZE)) {
            this.expanded = !this.expanded;
            this.updateBounds();
            this.method_25354(class_310.method_1551().method_1483());
            return true;
        }
        // While the column is collapsed, a click off the button is left unhandled for other
        // widgets.
        if (!this.expanded) {
            return false;
        }
        for (int row = 0; row < this.speeds.length; row++) {
            if (ReplayStyle.isWithin(mouseX, mouseY, this.rowX(), this.rowY(row), ROW_WIDTH, SIZE)) {
                this.playback.setPlaybackSpeed((float) this.speeds[row]);
                this.collapse();
                this.method_25354(class_310.method_1551().method_1483());
                return true;
            }
        }
        // A click in the 4-pixel gap under the column, or beside the button, is left unhandled
        // even though it lies in the bounds.
        return false;
    }
}

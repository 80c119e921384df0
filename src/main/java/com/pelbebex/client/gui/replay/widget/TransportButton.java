/*
 * A 14-pixel transport button whose Action carries a key binding, which also supplies the tooltip.
 * render draws the icon from filled rectangles centred in the box. A click on the visible button
 * seeks back or forward by ReplayControls.SEEK_TICKS, passing onSeek along, or toggles play and
 * pause, and then plays the click sound. The play-pause icon is chosen each frame from the
 * playback's paused state, so it follows key presses as well as clicks.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * One of the three buttons under the timeline: seek back, play or pause, seek forward. They do
 * what their key bindings do.
 */
public class TransportButton extends ReplayWidget {
    private static final int SIZE = 14;
    private static final int ICON_WIDTH = 8;
    private static final int ICON_HEIGHT = 7;

    public enum Action {
        SEEK_BACK(ReplayKeyBindings.SEEK_BACK),
        PLAY_PAUSE(ReplayKeyBindings.PLAY_PAUSE),
        SEEK_FORWARD(ReplayKeyBindings.SEEK_FORWARD);

        private final MultiKeyBinding binding;

        Action(MultiKeyBinding binding) {
            this.binding = binding;
        }
    }

    private final ReplayPlayback playback;
    private final Action action;
    private final Runnable onSeek;

    public TransportButton(ReplayPlayback playback, Action action, int x, int y, Runnable onSeek) {
        super(x, y, SIZE, SIZE, ReplayStyle.tooltip(action.binding));
        this.playback = playback;
        this.action = action;
        this.onSeek = onSeek;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, SIZE, SIZE,
                ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, SIZE, SIZE), false);
        // The icon offset is (14 - 8) / 2 = 3 across and (14 - 7) / 2 = 3 down.
        int x = this.field_22760 + (SIZE - ICON_WIDTH) / 2;
        int y = this.field_22761 + (SIZE - ICON_HEIGHT) / 2;
        switch (this.action) {
            case SEEK_BACK -> {
                drawArrow(matrices, x, y, false);
                // Two heads 4 pixels apart make the double arrow, 8 pixels wide in all.
                drawArrow(matrices, x + 4, y, false);
            }
            case SEEK_FORWARD -> {
                drawArrow(matrices, x, y, true);
                drawArrow(matrices, x + 4, y, true);
            }
            case PLAY_PAUSE -> {
                // A paused replay shows what a press does: play.
                if (this.playback.isPaused()) {
                    // The play triangle is four 2-pixel columns that lose a pixel at the top and
                    // bottom each step, giving heights of 7, 5, 3 and 1.
                    for (int i = 0; i < 4; i++) {
                        class_332.method_25294(matrices, x + i * 2, y + i, x + i * 2 + 2, y + ICON_HEIGHT - i, -1);
                    }
                } else {
                    // The pause icon is two bars 2 pixels wide, with a 2-pixel gap between them.
                    class_332.method_25294(matrices, x + 1, y, x + 3, y + ICON_HEIGHT, -1);
                    class_332.method_25294(matrices, x + 5, y, x + 7, y + ICON_HEIGHT, -1);
                }
            }
        }
    }

    /**
     * A 4-pixel wide arrow head, 7 pixels at its base.
     */
    private static void drawArrow(class_4587 matrices, int x, int y, boolean right) {
        for (int i = 0; i < 4; i++) {
            // Pointing left, column x holds the 1-pixel tip and column x + 3 the full 7-pixel
            // base; pointing right mirrors this.
            int column = right ? x + 3 - i : x + i;
            class_332.method_25294(matrices, column, y + 3 - i, column + 1, y + 4 + i, -1);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A press is left unhandled when field_22764 is false or when it falls outside the box.
        if (!this.field_22764 || !ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, SIZE, SIZE)) {
            return false;
        }
        switch (this.action) {
            case SEEK_BACK -> ReplayControls.seekBy(this.playback, -ReplayControls.SEEK_TICKS, this.onSeek);
            case SEEK_FORWARD -> ReplayControls.seekBy(this.playback, ReplayControls.SEEK_TICKS, this.onSeek);
            case PLAY_PAUSE -> this.playback.togglePlayPause();
        }
        this.method_25354(class_310.method_1551().method_1483());
        return true;
    }
}

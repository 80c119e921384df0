/*
 * Holds one static interface mode for the whole client. setMode, cycle and reset change it, and
 * the interface reads it through getMode.
 */
package com.pelbebex.client.anticheat.replay.playback;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

/**
 * How much of the replay interface is shown.
 */
public class ReplayUi {
    private static Mode mode = Mode.FULL;

    public static Mode getMode() {
        return mode;
    }

    public static void setMode(Mode mode) {
        ReplayUi.mode = mode;
    }

    /**
     * Back to the mode a replay opens in.
     */
    public static void reset() {
        mode = ReplaySettings.getDefaultUiMode();
    }

    public static void cycle(boolean forward) {
        Mode[] modes = Mode.values();
        // floorMod wraps both ways: forward from HIDDEN gives FULL, and backward from FULL gives
        // HIDDEN.
        mode = modes[Math.floorMod(mode.ordinal() + (forward ? 1 : -1), modes.length)];
    }

    public enum Mode {
        FULL,
        MINIMAL,
        HIDDEN;

        public class_2561 getText() {
            // The translation key is built from the lowercased constant name, so renaming a
            // constant needs a matching language entry.
            return new class_2588("projectelo.replay.ui." + name().toLowerCase());
        }
    }
}

package com.pelbebex.client.anticheat.replay.playback;

/**
 * The playback speeds the speed keys step through.
 */
public final class ReplaySpeeds {
    private static final double[] SPEEDS = {0.25, 0.5, 1.0, 2.0, 4.0, 8.0};

    private ReplaySpeeds() {
    }

    /**
     * A speed as shown: 0.5x, 1x, 2x.
     */
    public static String format(float speed) {
        return (speed == (int) speed ? String.valueOf((int) speed) : String.valueOf(speed)) + "x";
    }

    /**
     * The next speed up (dir 1) or down (dir -1) from the given one, kept at the ends. A speed off
     * the ladder steps to the nearest one in that direction.
     */
    public static double step(double speed, int dir) {
        if (dir > 0) {
            for (double each : SPEEDS) if (each > speed) return each;
            return SPEEDS[SPEEDS.length - 1];
        }
        for (int i = SPEEDS.length - 1; i >= 0; i--) if (SPEEDS[i] < speed) return SPEEDS[i];
        return SPEEDS[0];
    }
}

package com.pelbebex.client.utils;

/**
 * Replay time, counted in ticks of 20 a second, as it is shown.
 */
public class TimeFormat {
    /**
     * The whole seconds a tick count makes: 59 ticks make 2.
     */
    public static int wholeSecondsFromTicks(int ticks) {
        return ticks / 20;
    }
}

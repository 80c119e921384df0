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

    /**
     * Minutes and seconds: 1500 ticks make 1:15.
     */
    public static String fromTicks(int ticks) {
        int seconds = wholeSecondsFromTicks(ticks);
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    /**
     * Minutes and seconds, with a minus sign before the origin: -100 ticks make -0:05.
     */
    public static String signedFromTicks(int ticks) {
        return (ticks < 0 ? "-" : "") + fromTicks(Math.abs(ticks));
    }
}

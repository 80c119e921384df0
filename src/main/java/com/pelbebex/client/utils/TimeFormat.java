/*
 * Turns tick counts into clock text through whole seconds, with signedFromTicks handling negatives
 * by formatting the absolute value.
 */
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
     * Minutes and seconds, with hours in front from the first hour: 1:05, 1:02:05.
     */
    public static String fromTicks(int ticks) {
        int seconds = wholeSecondsFromTicks(ticks);
        if (seconds >= 3600) {
            // 75600 ticks are 3780 seconds, shown as 1:03:00; hours are never folded into days.
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * As fromTicks, with a minus sign in front of a negative count.
     */
    public static String signedFromTicks(int ticks) {
        // Negating first keeps the minus off the seconds field: -1300 ticks give -1:05.
        return ticks < 0 ? "-" + fromTicks(-ticks) : fromTicks(ticks);
    }
}

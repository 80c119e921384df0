package com.redlimerl.speedrunigt.timer;

/**
 * Stand-in for SpeedRunIGT's timer formatting: m:ss.SSS, with hours when there are any.
 */
public class InGameTimerUtils {
	public static String timeToStringFormat(long time) {
		long hours = time / 3_600_000L;
		long minutes = time / 60_000L % 60;
		long seconds = time / 1000L % 60;
		long millis = time % 1000L;
		return hours > 0 ? String.format("%d:%02d:%02d.%03d", hours, minutes, seconds, millis) : String.format("%d:%02d.%03d", minutes, seconds, millis);
	}
}

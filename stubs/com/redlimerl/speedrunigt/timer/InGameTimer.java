package com.redlimerl.speedrunigt.timer;

import com.redlimerl.speedrunigt.timer.running.RunType;

/**
 * Stand-in for SpeedRunIGT's timer: one run at a time, timed from its start in real time.
 */
public class InGameTimer {
	private static InGameTimer instance = new InGameTimer("", RunType.RANDOM_SEED);

	private final String worldName;
	private final RunType runType;
	private final long startTime = System.currentTimeMillis();

	private InGameTimer(String worldName, RunType runType) {
		this.worldName = worldName;
		this.runType = runType;
	}

	public static void start(String worldName, RunType runType) {
		instance = new InGameTimer(worldName, runType);
	}

	public static InGameTimer getInstance() {
		return instance;
	}

	public String getWorldName() {
		return worldName;
	}

	public RunType getRunType() {
		return runType;
	}

	public long getRealTimeAttack() {
		return System.currentTimeMillis() - startTime;
	}
}

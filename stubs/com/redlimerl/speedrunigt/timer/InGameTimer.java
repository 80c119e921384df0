package com.redlimerl.speedrunigt.timer;

import com.redlimerl.speedrunigt.timer.running.RunType;

/**
 * Stand-in for SpeedRunIGT's timer: one run at a time, timed from its start in real time until it
 * completes.
 */
public class InGameTimer {
	private static InGameTimer instance = new InGameTimer("", RunType.RANDOM_SEED);

	private final String worldName;
	private final RunType runType;
	private final long startTime = System.currentTimeMillis();
	private long completeTime = 0L;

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
		return (isCompleted() ? completeTime : System.currentTimeMillis()) - startTime;
	}

	/**
	 * Stops the run at its goal, as SpeedRunIGT does when the run's category is reached: the game
	 * ends the run as the player goes through the end's exit portal.
	 */
	public void complete() {
		if (!isCompleted()) completeTime = System.currentTimeMillis();
	}

	public boolean isCompleted() {
		return completeTime != 0L;
	}
}

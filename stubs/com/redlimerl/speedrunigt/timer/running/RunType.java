package com.redlimerl.speedrunigt.timer.running;

/**
 * Stand-in for SpeedRunIGT's run types.
 */
public enum RunType {
	RANDOM_SEED,
	SET_SEED
}

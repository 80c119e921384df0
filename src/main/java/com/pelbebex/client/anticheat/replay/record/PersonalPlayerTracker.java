package com.pelbebex.client.anticheat.replay.record;

/**
 * Records the local player's run: ticks counted while active, within a range around the player.
 */
public class PersonalPlayerTracker {
    private static final int DEFAULT_RANGE = 64;

    private ActiveType activeType = ActiveType.NONE;
    private int range = DEFAULT_RANGE;
    private int currentTicks = 0;
    private String signedKey = null;

    /**
     * Ties the recording to the match's signed key, so a recording under that key goes on.
     */
    public void resumeFrom(String signedKey) {
        this.signedKey = signedKey;
    }

    public int getRange() {
        return range;
    }

    public ActiveType getActiveType() {
        return activeType;
    }

    public void setActiveType(ActiveType activeType) {
        this.activeType = activeType;
    }

    /**
     * Moves the tick count to the given match time in milliseconds, at 20 ticks a second.
     */
    public void alignToMatchTime(long matchTime) {
        this.currentTicks = (int) (matchTime / 50L);
    }

    public void stopTracking() {
        this.activeType = ActiveType.NONE;
    }

    public int getCurrentTicks() {
        return currentTicks;
    }

    public enum ActiveType {
        NONE,
        MATCH,
        RACE
    }
}

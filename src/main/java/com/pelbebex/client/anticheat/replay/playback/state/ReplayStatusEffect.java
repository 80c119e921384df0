/*
 * Holds one recorded status effect as an amplifier plus a duration counted from its start tick,
 * and reports how many ticks are left at any later tick. Instances never change and compare equal
 * only when all three values match.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import java.util.Objects;

/**
 * A recorded status effect: its amplifier, and its duration from the tick it started.
 */
public class ReplayStatusEffect {
    private final int amplifier;
    private final int duration;
    private final int startTick;

    public ReplayStatusEffect(int amplifier, int duration, int startTick) {
        this.amplifier = amplifier;
        this.duration = duration;
        this.startTick = startTick;
    }

    /**
     * For example, a duration of 200 started at tick 100 gives 150 at tick 150; after the end the
     * result goes negative.
     */
    public int getRemaining(int tick) {
        return duration - (tick - startTick);
    }

    public int getAmplifier() {
        return amplifier;
    }

    public int getStartTick() {
        return startTick;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReplayStatusEffect other && amplifier == other.amplifier && duration == other.duration && startTick == other.startTick;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amplifier, duration, startTick);
    }
}

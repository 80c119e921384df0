package com.pelbebex.client.info.race;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import org.jetbrains.annotations.Nullable;

/**
 * The weekly race: a seed everyone plays on their own, for a ranked time or as practice.
 */
public class WeeklyRace {
    private boolean playing = false;
    private boolean practicing = false;
    @Nullable private ReplayProcessor replayProcessor = null;

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPracticing() {
        return practicing;
    }

    /**
     * Played or practised.
     */
    public boolean isRunning() {
        return playing || practicing;
    }

    /**
     * The ghosts that run beside the local player's run, from their live frames, if any.
     */
    @Nullable
    public ReplayProcessor getReplayProcessor() {
        return replayProcessor;
    }
}

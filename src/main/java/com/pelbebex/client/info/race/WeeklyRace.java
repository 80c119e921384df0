/*
 * Holds one weekly race's seed and mode and starts it as the current race. `checkComplete` can be
 * called repeatedly and opens the result screen once after the timer finishes.
 */
package com.pelbebex.client.info.race;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.screen.race.RaceResultScreen;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.timer.InGameTimer;
import com.redlimerl.speedrunigt.timer.running.RunType;

import net.minecraft.class_310;
import net.minecraft.class_442;

import org.jetbrains.annotations.Nullable;

/**
 * The weekly race: a seed everyone plays on their own, for a ranked time or as practice.
 */
public class WeeklyRace {
    private final long seed;
    private final boolean playing;
    private final boolean practicing;
    private boolean completed = false;
    @Nullable private ReplayProcessor replayProcessor = null;

    public WeeklyRace(long seed, boolean practice) {
        this.seed = seed;
        // Both flags are set as opposites from the one argument.
        this.playing = !practice;
        this.practicing = practice;
    }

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

    /**
     * Becomes the race in play: its world is made from its seed and the run's timer starts.
     */
    public void start() {
        PelbeBexClient.setCurrentRace(this);
        // The race is registered before its world is built. The timer then starts with the name
        // WorldCreator reports after `createWorld` has run.
        WorldCreator.getInstance().createWorld(seed);
        InGameTimer.start(WorldCreator.getInstance().getWorldName(), RunType.SET_SEED);
        ClientUtils.closeScreen();
    }

    /**
     * Once the run's timer has completed, its time is shown, once.
     */
    public void checkComplete() {
        // `completed` latches, so repeated calls after the timer finishes open the result screen
        // only on the first.
        if (completed || !InGameTimer.getInstance().isCompleted()) return;
        completed = true;
        // The time shown is the timer's real-time attack value.
        class_310.method_1551().method_1507(new RaceResultScreen(new class_442(), InGameTimer.getInstance().getRealTimeAttack()));
    }
}

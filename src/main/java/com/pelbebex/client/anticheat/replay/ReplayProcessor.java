package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays replays back. VERIFICATION_LEVEL is the server's verdict on the local player's replays:
 * 0 none yet, 1 verified, 2 refused.
 */
public class ReplayProcessor {
    public static int VERIFICATION_LEVEL = 0;

    private final List<OpponentPlayerTracker> activeTrackers = new CopyOnWriteArrayList<>();
    private volatile boolean paused = false;
    private volatile boolean loading = false;
    private volatile boolean stopTick = false;
    private volatile float playbackSpeed = 1.0F;

    public static boolean isReplaying() {
        return false;
    }

    public List<OpponentPlayerTracker> getActiveTrackers() {
        return activeTrackers;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Whether the replay world stops ticking while paused.
     */
    public boolean shouldStopTick() {
        return stopTick;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }
}

/*
 * Defines the operations the replay controls use, so the controls depend on this interface rather
 * than on the processor. Reads return the state at the moment of the call. Changes go through the
 * setters and moveToTick, and setScrubbing marks a drag of the playhead.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.info.match.MatchSplit;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * What the replay controls work on: time, speed, camera, ghosts and focus.
 */
public interface ReplayPlayback {
    void togglePlayPause();

    boolean isPaused();

    CameraMode getCameraMode();

    void setCameraMode(CameraMode mode);

    boolean isGhostMode();

    void setGhostMode(boolean ghostMode);

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    /**
     * May be a new list on each call, and it lists only players who are active.
     */
    List<ReplayPlayer> getPlayers();

    /**
     * Null when no player is focused.
     */
    @Nullable
    UUID getFocusedPlayer();

    void setFocusedPlayer(UUID uuid);

    boolean hasActiveTrackers();

    int getCurrentTicks();

    int getTimelineStart();

    int getTimelineEnd();

    /**
     * The last tick the timeline reaches, which bounds seeking and the shown times.
     */
    int getMaxTicks();

    /**
     * Whether frames still arrive from a match being played, instead of from a replay file.
     */
    boolean isLive();

    /**
     * The tick shown times count from: the match's start, or the aligned split as the first player
     * reached it.
     */
    int getTimelineOrigin();

    /**
     * The splits the players reached, at the replay ticks they show at under the alignment.
     */
    List<ReplaySplit> getSplits();

    /**
     * The split every player's timeline is shifted to reach together, or null when none is.
     */
    @Nullable
    MatchSplit getAlignment();

    void setAlignment(@Nullable MatchSplit alignment);

    /**
     * afterSeek may be null.
     */
    void moveToTick(int tick, @Nullable Runnable afterSeek);

    /**
     * Set while the time slider's playhead is dragged.
     */
    void setScrubbing(boolean scrubbing);

    /**
     * The first tick the player was seen in each world.
     */
    Map<WorldTypes, Integer> getWorldEntries(UUID player);
}

package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * What the replay controls work on: time, speed, camera, ghosts and focus.
 */
public interface ReplayPlayback {
    void togglePlayPause();

    CameraMode getCameraMode();

    void setCameraMode(CameraMode mode);

    boolean isGhostMode();

    void setGhostMode(boolean ghostMode);

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    List<ReplayPlayer> getPlayers();

    @Nullable
    UUID getFocusedPlayer();

    void setFocusedPlayer(UUID uuid);

    boolean hasActiveTrackers();

    int getCurrentTicks();

    int getTimelineStart();

    int getTimelineEnd();

    /**
     * The tick the shown times count from. Recorded ticks are match time, so it is the match's
     * start.
     */
    default int getTimelineOrigin() {
        return 0;
    }

    void moveToTick(int tick, @Nullable Runnable afterSeek);
}

/*
 * Adapts a ReplayProcessor to the ReplayPlayback interface the replay controls call, passing each
 * request straight to the processor. The camera mode is the exception: it goes to the static
 * PlayerCamera state, so every instance shares one camera mode. Each read asks the processor at
 * the moment of the call, so a view that keeps this object always sees current values. Several
 * instances over the same processor therefore behave as one.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.info.match.MatchSplit;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * The controls' view of a processor; it keeps no state of its own.
 */
public class ProcessorReplayPlayback implements ReplayPlayback {
    private final ReplayProcessor processor;

    public ProcessorReplayPlayback(ReplayProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void togglePlayPause() {
        // Flips the processor's paused flag. ReplayTimeScale reads the same flag to freeze entity
        // motion, so toggling here also stops or restarts it.
        processor.setPaused(!processor.isPaused());
    }

    @Override
    public boolean isPaused() {
        return processor.isPaused();
    }

    @Override
    public CameraMode getCameraMode() {
        return PlayerCamera.getMode();
    }

    @Override
    public void setCameraMode(CameraMode mode) {
        PlayerCamera.setMode(mode);
    }

    @Override
    public boolean isGhostMode() {
        return processor.isGhostMode();
    }

    @Override
    public void setGhostMode(boolean ghostMode) {
        processor.setGhostMode(ghostMode);
    }

    @Override
    public float getPlaybackSpeed() {
        return processor.getPlaybackSpeed();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        processor.setPlaybackSpeed(speed);
    }

    @Override
    public List<ReplayPlayer> getPlayers() {
        // Builds a new list from the active trackers on every call, in the processor's order, and
        // Stream.toList makes it unmodifiable. A player who stops being active is missing from the
        // next call's list.
        return processor.getActiveTrackers().stream().map(tracker -> new ReplayPlayer(tracker.getUuid(), tracker.getPlayer().getNickname())).toList();
    }

    @Override
    @Nullable
    public UUID getFocusedPlayer() {
        // Null when the processor has no focused tracker.
        return processor.getFocusedTracker().map(OpponentPlayerTracker::getUuid).orElse(null);
    }

    /**
     * The camera turns to the player at once.
     */
    @Override
    public void setFocusedPlayer(UUID uuid) {
        processor.setFocusedPlayer(uuid);
        PlayerCamera.apply();
    }

    @Override
    public boolean hasActiveTrackers() {
        return !processor.getActiveTrackers().isEmpty();
    }

    @Override
    public int getCurrentTicks() {
        return processor.getCurrentTicks();
    }

    @Override
    public int getTimelineStart() {
        return processor.getTimelineStart();
    }

    @Override
    public int getTimelineEnd() {
        return processor.getTimelineEnd();
    }

    @Override
    public int getMaxTicks() {
        return processor.getTimelineEnd();
    }

    @Override
    public boolean isLive() {
        // Any processor that is not reading from a replay file counts as live.
        return !processor.isFromReplayFile();
    }

    @Override
    public int getTimelineOrigin() {
        return processor.getTimelineOrigin();
    }

    @Override
    public List<ReplaySplit> getSplits() {
        return processor.getSplits();
    }

    @Override
    @Nullable
    public MatchSplit getAlignment() {
        return processor.getAlignment();
    }

    @Override
    public void setAlignment(@Nullable MatchSplit alignment) {
        processor.setAlignment(alignment);
    }

    @Override
    public void moveToTick(int tick, @Nullable Runnable afterSeek) {
        processor.moveToTick(tick, afterSeek);
    }

    @Override
    public void setScrubbing(boolean scrubbing) {
        processor.setScrubbing(scrubbing);
    }

    @Override
    public Map<WorldTypes, Integer> getWorldEntries(UUID player) {
        // Searches only the active trackers, so an unknown or inactive UUID gives an empty
        // immutable map, never null, and callers can iterate it without a check.
        return processor.getActiveTrackers().stream().filter(tracker -> tracker.getUuid().equals(player)).findFirst()
                .map(tracker -> tracker.getReplayPlayerTracker().getWorldEntries()).orElse(Map.of());
    }

    public void moveToTick(int tick) {
        moveToTick(tick, null);
    }
}

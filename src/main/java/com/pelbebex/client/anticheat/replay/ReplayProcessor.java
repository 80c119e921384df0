package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.extension.AfterWorldTick;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;
import com.pelbebex.client.info.player.BasePlayer;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Plays replays back: the recorded players of a replay file, or those whose live frames come in,
 * on the integrated server, tick by tick. VERIFICATION_LEVEL is the server's verdict on the local
 * player's replays: 0 none yet, 1 verified, 2 refused.
 */
public class ReplayProcessor {
    public static int VERIFICATION_LEVEL = 0;

    private final Collection<OpponentPlayerTracker> trackers;
    private final boolean fromReplayFile;
    private final boolean stopTick;
    private volatile boolean active;
    private volatile boolean paused = false;
    private volatile boolean loading;
    private volatile boolean moving = false;
    private volatile boolean scrubbing = false;
    private volatile boolean advancing = false;
    private volatile boolean ghostMode;
    private volatile float playbackSpeed = 1.0F;
    private volatile float stepProgress = 0.0F;
    private volatile int currentTicks = 0;
    @Nullable private volatile UUID focusedPlayer;
    private boolean gamePaused = false;

    private ReplayProcessor(Collection<OpponentPlayerTracker> trackers, boolean fromReplayFile, boolean ghostMode) {
        this.trackers = trackers;
        this.fromReplayFile = fromReplayFile;
        this.stopTick = !ghostMode;
        this.ghostMode = ghostMode;
        this.loading = fromReplayFile;
        this.active = fromReplayFile;
    }

    /**
     * A replay file's players, watched in a world of their own. The file's frames are read in the
     * background; playback starts at its first recorded tick once they are.
     */
    public static ReplayProcessor ofReplayFile(Collection<OpponentPlayerTracker> trackers) {
        ReplayProcessor processor = new ReplayProcessor(List.copyOf(trackers), true, false);
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            trackers.forEach(OpponentPlayerTracker::readReceivedTimeLines);
            processor.currentTicks = processor.getTimelineStart();
            trackers.forEach(tracker -> tracker.attach(processor));
            processor.loading = false;
        });
        return processor;
    }

    /**
     * The players whose live frames come in: watched while spectating, or run as ghosts beside the
     * local player's own run. Inactive until started.
     */
    public static ReplayProcessor ofLiveFrames(Collection<OpponentPlayerTracker> trackers, boolean ghosts) {
        return new ReplayProcessor(trackers, false, ghosts);
    }

    /**
     * Watches the match's players in the spectator's own world of its seed, as their frames come.
     */
    public static void spectate(Replay replay) {
        ReplayProcessor processor = ofLiveFrames(replay.getOpponentPlayerTrackers(), false);
        processor.setActive(true);
        PelbeBexClient.setReplayProcessor(processor);
    }

    /**
     * The client watches a replay: a processor runs that stops the world while paused.
     */
    public static boolean isReplaying() {
        return PelbeBexClient.getReplayProcessor().map(processor -> processor.isActive() && processor.shouldStopTick()).orElse(false);
    }

    public static boolean isLiveSpectating() {
        return isReplaying() && PelbeBexClient.getReplayProcessor().map(processor -> !processor.isFromReplayFile()).orElse(false);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFromReplayFile() {
        return fromReplayFile;
    }

    /**
     * Whether the replay world stops ticking while paused.
     */
    public boolean shouldStopTick() {
        return stopTick;
    }

    public List<OpponentPlayerTracker> getActiveTrackers() {
        return active && !loading ? List.copyOf(trackers) : Collections.emptyList();
    }

    public Collection<? extends BasePlayer> getPlayers() {
        return trackers.stream().map(OpponentPlayerTracker::getPlayer).toList();
    }

    /**
     * The player the camera follows: the one chosen, else the first.
     */
    public Optional<OpponentPlayerTracker> getFocusedTracker() {
        List<OpponentPlayerTracker> active = getActiveTrackers();
        return active.stream().filter(tracker -> tracker.getUuid().equals(focusedPlayer)).findFirst().or(() -> active.stream().findFirst());
    }

    public void setFocusedPlayer(@Nullable UUID focusedPlayer) {
        this.focusedPlayer = focusedPlayer;
    }

    /**
     * How many ticks the server plays this time: the playback speed's worth, a fraction carried
     * to the next time, and none past what was recorded or received.
     */
    public int takeTickCount() {
        if (paused || loading || moving) {
            advancing = false;
            return 0;
        }
        stepProgress += playbackSpeed;
        int steps = (int) stepProgress;
        stepProgress -= steps;
        steps = Math.max(0, Math.min(steps, getTimelineEnd() + 1 - currentTicks));
        advancing = steps > 0;
        return steps;
    }

    /**
     * Plays one tick for every player.
     */
    public void tickTracker(MinecraftServer server) {
        for (OpponentPlayerTracker tracker : trackers) {
            if (tracker.getProcessor() != this) tracker.attach(this);
            tracker.tickTracker(server);
        }
        currentTicks++;
    }

    /**
     * Rebuilds the world at the tick on the server's thread: back from the first tick when it lies
     * behind, then tick by tick up to it. The callback runs on the client after the next world
     * tick.
     */
    public void moveToTick(int tick, @Nullable Runnable afterSeek) {
        class_310 client = class_310.method_1551();
        class_1132 server = client.method_1576();
        if (server == null) return;
        moving = true;
        server.execute(() -> {
            if (tick < currentTicks) {
                currentTicks = getTimelineStart();
                trackers.forEach(tracker -> tracker.rewind(currentTicks));
            }
            while (currentTicks < tick) tickTracker(server);
            trackers.forEach(tracker -> tracker.getDragonFight().refresh(currentTicks, server));
            moving = false;
            if (afterSeek != null) ((AfterWorldTick) client).ranked$addRunnableAfterWorldTick(afterSeek);
        });
    }

    /**
     * Playback's placements still waiting for their chunks are made now, before the world is
     * saved.
     */
    public void flushQueuedBlocks(MinecraftServer server) {
        getActiveTrackers().forEach(tracker -> tracker.getDragonFight().retryCrystals(currentTicks, server));
    }

    /**
     * Follows the game's pause: coming back from it, the sounds the replay holds stay held.
     */
    public void syncGamePause(boolean gamePaused) {
        if (this.gamePaused && !gamePaused) ReplaySounds.holdAfterResume();
        this.gamePaused = gamePaused;
    }

    public int getCurrentTicks() {
        return currentTicks;
    }

    public int getTimelineStart() {
        return trackers.stream().filter(tracker -> !tracker.getTimeLines().isEmpty()).mapToInt(OpponentPlayerTracker::getFirstTicks).min().orElse(0);
    }

    public int getTimelineEnd() {
        return trackers.stream().mapToInt(OpponentPlayerTracker::getLastTicks).max().orElse(0);
    }

    /**
     * The part of the next tick already played at a speed below one.
     */
    public float getStepProgress() {
        return stepProgress;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Whether the last tick the server asked for played on.
     */
    public boolean isAdvancing() {
        return advancing;
    }

    public boolean isScrubbing() {
        return scrubbing;
    }

    public void setScrubbing(boolean scrubbing) {
        this.scrubbing = scrubbing;
    }

    public boolean isGhostMode() {
        return ghostMode;
    }

    /**
     * Ghosts show the players alone: the recorded dragon fight goes, or comes back, at once.
     */
    public void setGhostMode(boolean ghostMode) {
        this.ghostMode = ghostMode;
        class_1132 server = class_310.method_1551().method_1576();
        if (server != null) server.execute(() -> trackers.forEach(tracker -> tracker.getDragonFight().refresh(currentTicks, server)));
    }

    /**
     * How many ticks ahead of the replay the player's recording plays; no alignment shifts them.
     */
    public int getAlignOffset(UUID player) {
        return 0;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }
}

/*
 * Drives replay playback on the integrated server. The server's tick loop asks takeTickCount how
 * many ticks to play and calls tickTracker that many times; each call ticks every
 * OpponentPlayerTracker once and advances currentTicks. Seeking, alignment and ghost mode hand
 * their work to the server thread through execute. The volatile flags let the client thread read
 * the paused, loading and moving state while the server thread plays. A processor made from a
 * replay file is active from the start and loads in the background; one made from live frames
 * stays inactive until setActive(true).
 */
package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.extension.AfterWorldTick;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.PlayLog;
import com.pelbebex.client.info.player.BasePlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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
    private final Map<UUID, PlayLog> playLogs;
    private final boolean fromReplayFile;
    /**
     * Fixed at construction as the opposite of the ghost flag, so later setGhostMode calls change
     * what is shown but not whether the world stops.
     */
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
    @Nullable private volatile MatchSplit alignment;
    private volatile boolean followDimension = true;
    /**
     * Only syncGamePause reads and writes it.
     */
    private boolean gamePaused = false;

    private ReplayProcessor(Collection<OpponentPlayerTracker> trackers, Map<UUID, PlayLog> playLogs, boolean fromReplayFile, boolean ghostMode) {
        this.trackers = trackers;
        this.playLogs = playLogs;
        this.fromReplayFile = fromReplayFile;
        this.stopTick = !ghostMode;
        this.ghostMode = ghostMode;
        // A file processor starts both loading and active; a live one starts as neither.
        this.loading = fromReplayFile;
        this.active = fromReplayFile;
    }

    /**
     * A replay file's players, watched in a world of their own. The file's frames are read in the
     * background; playback starts at its first recorded tick once they are. The players' play logs
     * are those of the match the replay was recorded in.
     */
    public static ReplayProcessor ofReplayFile(Collection<OpponentPlayerTracker> trackers, Map<UUID, PlayLog> playLogs) {
        // The processor keeps its own copy of the list, while the background task works through
        // the caller's collection; both hold the same trackers.
        ReplayProcessor processor = new ReplayProcessor(List.copyOf(trackers), playLogs, true, false);
        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
            trackers.forEach(OpponentPlayerTracker::readReceivedTimeLines);
            // Set only after all timelines are read, since the start is the earliest first tick
            // among trackers with timelines. loading is cleared last, so takeTickCount and
            // getActiveTrackers give zero and empty until the trackers are read and attached.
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
        return new ReplayProcessor(trackers, null, false, ghosts);
    }

    /**
     * Watches the match's players in the spectator's own world of its seed, as their frames come.
     */
    public static void spectate(Replay replay) {
        ReplayProcessor processor = ofLiveFrames(replay.getOpponentPlayerTrackers(), false);
        // Needed because live processors start inactive; together with the next line, isReplaying
        // reports true, as stopTick is set for non-ghost processors.
        processor.setActive(true);
        PelbeBexClient.setReplayProcessor(processor);
    }

    /**
     * The client watches a replay: a processor runs that stops the world while paused.
     */
    public static boolean isReplaying() {
        // A race's ghost processor never counts here, since its stopTick is false.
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
        // A snapshot: empty while inactive or loading, otherwise a copy that later changes to the
        // trackers do not affect.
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
        // With no player chosen, or with the chosen one not among the active trackers, the first
        // active tracker is taken; the result is empty when there are no active trackers.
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
        // While paused, loading or seeking, no ticks play, and the fraction carried so far is
        // kept.
        if (paused || loading || moving) {
            advancing = false;
            return 0;
        }
        // At speed 0.5 the first call gives 0 and carries 0.5, and the next gives 1; at 2.5 the
        // calls give 2, carrying 0.5, then 3.
        stepProgress += playbackSpeed;
        int steps = (int) stepProgress;
        stepProgress -= steps;
        // Caps the count at the ticks left through getTimelineEnd inclusive: with the end at 100
        // and currentTicks at 100 one more tick plays, and at 101 none. The floor of 0 covers a
        // currentTicks past the end, and the fraction stays carried even when the count is capped.
        steps = Math.max(0, Math.min(steps, getTimelineEnd() + 1 - currentTicks));
        advancing = steps > 0;
        return steps;
    }

    /**
     * Plays one tick for every player.
     */
    public void tickTracker(MinecraftServer server) {
        for (OpponentPlayerTracker tracker : trackers) {
            // A tracker must be attached to this processor before it ticks, so one attached to
            // another processor is taken over here.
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
        class_1132 server = class_310.method_1551().method_1576();
        // With no integrated server the call does nothing, and afterSeek never runs.
        if (server == null) return;
        seek(server, tick, false, afterSeek);
    }

    private void seek(class_1132 server, int tick, boolean rewind, @Nullable Runnable afterSeek) {
        class_310 client = class_310.method_1551();
        // Set on the calling thread before the task is queued, so takeTickCount returns 0 from now
        // until the seek finishes on the server thread.
        moving = true;
        server.execute(() -> {
            // A forced rewind comes from setAlignment, which must replay from the start even to
            // the same tick because the offsets changed. Going forward from the current tick needs
            // no rewind: the while loop below ticks every tracker and advances currentTicks by one
            // per step.
            if (rewind || tick < currentTicks) {
                currentTicks = getTimelineStart();
                // An aligned player is played ahead by its offset, from its own start.
                for (OpponentPlayerTracker tracker : trackers) {
                    tracker.rewind(currentTicks);
                    // These calls tick the tracker alone and leave currentTicks at the start; an
                    // offset of 100 starts that player 100 of its own ticks ahead of the others.
                    for (int i = getAlignOffset(tracker.getUuid()); i > 0; i--) tracker.tickTracker(server);
                }
            }
            while (currentTicks < tick) tickTracker(server);
            // The dragon fight is refreshed once at the reached tick, not after every replayed
            // tick.
            trackers.forEach(tracker -> tracker.getDragonFight().refresh(currentTicks, server));
            moving = false;
            // The client is cast to AfterWorldTick, so the callback runs on the client after its
            // next world tick, not on the server thread.
            if (afterSeek != null) ((AfterWorldTick) client).ranked$addRunnableAfterWorldTick(afterSeek);
        });
    }

    /**
     * Playback's placements still waiting for their chunks are made now, before the world is
     * saved.
     */
    public void flushQueuedBlocks(MinecraftServer server) {
        // Only active trackers are used, so nothing is flushed while loading or inactive.
        getActiveTrackers().forEach(tracker -> tracker.getDragonFight().retryCrystals(currentTicks, server));
    }

    /**
     * Follows the game's pause: coming back from it, the sounds the replay holds stay held.
     */
    public void syncGamePause(boolean gamePaused) {
        // Only the change from paused to unpaused holds sounds; pausing, or staying in one state,
        // does nothing.
        if (this.gamePaused && !gamePaused) ReplaySounds.holdAfterResume();
        this.gamePaused = gamePaused;
    }

    public int getCurrentTicks() {
        return currentTicks;
    }

    public int getTimelineStart() {
        // Trackers without timelines are skipped, so an empty one, such as a player that sent no
        // frames, does not pull the start to its 0; with none at all the start is 0.
        return trackers.stream().filter(tracker -> !tracker.getTimeLines().isEmpty()).mapToInt(OpponentPlayerTracker::getFirstTicks).min().orElse(0);
    }

    public int getTimelineEnd() {
        // 0 when there are no trackers.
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
        // The refresh runs on the server thread at the current tick; without an integrated server
        // only the flag changes.
        if (server != null) server.execute(() -> trackers.forEach(tracker -> tracker.getDragonFight().refresh(currentTicks, server)));
    }

    /**
     * The splits the players reached in the match, from its play logs: a split's match time is the
     * player's tick at 20 a second, shown at that tick less the player's offset.
     */
    public List<ReplaySplit> getSplits() {
        List<ReplaySplit> splits = new ArrayList<>();
        for (OpponentPlayerTracker tracker : getActiveTrackers()) {
            PlayLog log = playLogOf(tracker);
            if (log == null) continue;
            for (MatchSplit split : MatchSplit.values()) {
                Long time = log.getSplitTime(split);
                // Play log times are in milliseconds, 50 to a tick: a split at 90000 ms is tick
                // 1800, and for a player with an offset of 100 it is shown at 1700. Only splits
                // that shouldDisplay and that the player reached are listed.
                if (split.shouldDisplay() && time != null) splits.add(new ReplaySplit(tracker.getUuid(), split, (int) (time / 50L) - getAlignOffset(tracker.getUuid())));
            }
        }
        return splits;
    }

    @Nullable
    public MatchSplit getAlignment() {
        return alignment;
    }

    /**
     * Shifts the players' timelines so they reach the split together, or back, and plays them again
     * up to the current tick.
     */
    public void setAlignment(@Nullable MatchSplit alignment) {
        this.alignment = alignment;
        class_1132 server = class_310.method_1551().method_1576();
        // Rewinds even when the tick is unchanged, because the offset that every tracker is played
        // ahead by depends on the alignment.
        if (server != null) seek(server, currentTicks, true, null);
    }

    /**
     * How many ticks ahead of the replay the player's recording plays: the ticks it reached the
     * aligned split after the first player to reach it, 0 without one.
     */
    public int getAlignOffset(UUID player) {
        Long own = alignedSplitTime(player);
        // Milliseconds are turned into ticks before subtracting: a player at 65000 ms against a
        // first player at 60000 ms gets 1300 − 1200 = 100. If this player reached the split, the
        // first time is not null and is at most the player's own time, so the offset is never
        // negative.
        return own == null ? 0 : (int) (own / 50L - alignedSplitTime(null) / 50L);
    }

    /**
     * The tick shown times count from: the match's start at tick 0, or the aligned split as the
     * first player reached it.
     */
    public int getTimelineOrigin() {
        Long first = alignedSplitTime(null);
        // A first time of 60000 ms gives an origin of tick 1200.
        return first == null ? 0 : (int) (first / 50L);
    }

    /**
     * The match time the player reached the aligned split at, the first player's for null; null
     * without an alignment or when not reached.
     */
    @Nullable
    private Long alignedSplitTime(@Nullable UUID player) {
        // Read once into a local, so a concurrent setAlignment cannot change the split in the
        // middle of the loop.
        MatchSplit split = alignment;
        if (split == null) return null;
        Long found = null;
        for (OpponentPlayerTracker tracker : trackers) {
            if (player != null && !tracker.getUuid().equals(player)) continue;
            PlayLog log = playLogOf(tracker);
            Long time = log == null ? null : log.getSplitTime(split);
            // Keeps the earliest time; when a player is given, only that player's tracker is
            // looked at.
            if (time != null && (found == null || time < found)) found = time;
        }
        return found;
    }

    /**
     * The player's play log: the recorded match's for a replay file, the online match's for live
     * frames.
     */
    @Nullable
    private PlayLog playLogOf(OpponentPlayerTracker tracker) {
        // Set only for a replay file. Live processors pass null and look the player up in the
        // current online match, which gives null when there is no match or the player is not in
        // it.
        if (playLogs != null) return playLogs.get(tracker.getUuid());
        OnlineMatch match = PelbeBexClient.getOnlineMatch().orElse(null);
        return match == null ? null : match.getPlayer(tracker.getPlayer().getUUIDString()).map(match::getPlayLog).orElse(null);
    }

    /**
     * Whether the camera goes along when the focused player changes dimension.
     */
    public boolean isFollowDimension() {
        return followDimension;
    }

    public void setFollowDimension(boolean followDimension) {
        this.followDimension = followDimension;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }
}

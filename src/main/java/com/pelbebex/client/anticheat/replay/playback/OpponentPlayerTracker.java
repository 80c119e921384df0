/*
 * Holds one player's recorded run and plays it tick by tick. receiveOpponentTimeLine queues raw
 * frames, which are parsed only when a getter asks for timelines. Each parsed timeline is indexed
 * by tick and then initialised against this tracker. attach binds the tracker to a processor at
 * that processor's tick. tickTracker runs the current tick's timelines and the dragon fight, then
 * advances, and rewind clears what playback spawned so play can resume from an earlier tick.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Follows one opponent's run from the timelines it sends during a match, or from a replay file,
 * and plays it back on the processor it is attached to.
 */
public class OpponentPlayerTracker {
    private final OnlinePlayer player;
    /**
     * Frames not yet parsed; readReceivedTimeLines drains them in the order they arrived.
     */
    private final Queue<ByteBuffer> receivedTimeLines = new ConcurrentLinkedQueue<>();
    /**
     * Sorted by tick, so the first and last ticks are read directly; each list keeps its timelines
     * in the order they were added.
     */
    private final ConcurrentSkipListMap<Integer, List<TimeLine<?>>> timeLines = new ConcurrentSkipListMap<>();
    private final ReplayDragonFight dragonFight = new ReplayDragonFight(this);
    private final ContainerHistory containerHistory = new ContainerHistory();
    private final ReplayEntityManager entityManager = new ReplayEntityManager(this);
    private final ReplayPlayerTracker replayPlayerTracker = new ReplayPlayerTracker(this);
    @Nullable private volatile ReplayProcessor processor;
    private volatile int currentTicks = 0;

    public OpponentPlayerTracker(OnlinePlayer player) {
        this.player = player;
    }

    public OnlinePlayer getPlayer() {
        return player;
    }

    public UUID getUuid() {
        return player.getUUID();
    }

    /**
     * Keeps a frame's timeline bytes until they are read into the tracker.
     */
    public void receiveOpponentTimeLine(ByteBuffer buffer) {
        // The slice covers only the bytes from the buffer's current position to its limit and has
        // its own position, so parsing it later does not move the caller's buffer.
        receivedTimeLines.add(buffer.slice());
    }

    /**
     * Indexes the frames received so far. A frame that does not read as timelines is dropped.
     */
    public void readReceivedTimeLines() {
        // The quick check skips the lock when nothing is queued; a frame queued just after it is
        // read by a later call.
        if (receivedTimeLines.isEmpty()) return;
        synchronized (receivedTimeLines) {
            ByteBuffer frame;
            while ((frame = receivedTimeLines.poll()) != null) {
                try {
                    TimeLineType.read(frame, (timeLine, tick) -> addTimeLine(tick, timeLine));
                } catch (RuntimeException e) {
                    PelbeBexClient.LOGGER.warn("Dropped a replay frame of " + player.getNickname() + ": " + e);
                }
            }
        }
    }

    public void addTimeLine(int tick, TimeLine<?> timeLine) {
        // The list is made on first use for a tick. onInit runs after the add, so the timeline is
        // already indexed when it initialises.
        timeLines.computeIfAbsent(tick, t -> new CopyOnWriteArrayList<>()).add(timeLine);
        timeLine.onInit(this, tick);
    }

    public Optional<List<TimeLine<?>>> getTimeLines(int tick) {
        readReceivedTimeLines();
        return Optional.ofNullable(timeLines.get(tick));
    }

    /**
     * Every timeline by tick.
     */
    public NavigableMap<Integer, List<TimeLine<?>>> getTimeLines() {
        readReceivedTimeLines();
        return timeLines;
    }

    public int getFirstTicks() {
        readReceivedTimeLines();
        return timeLines.isEmpty() ? 0 : timeLines.firstKey();
    }

    public int getLastTicks() {
        readReceivedTimeLines();
        return timeLines.isEmpty() ? 0 : timeLines.lastKey();
    }

    /**
     * The tick the run last started over at, up to the given one. A world reset is not recorded
     * apart, so a run counts from its first recorded tick.
     */
    public int getLastResetTickFrom(int tick) {
        int first = getFirstTicks();
        // With a first tick of 100, asking for 150 gives 100 and asking for 50 gives 0; an empty
        // tracker has 0 as its first tick.
        return first <= tick ? first : 0;
    }

    public int getCurrentTicks() {
        return currentTicks;
    }

    /**
     * Played by the processor from the tick it is at.
     */
    public void attach(ReplayProcessor processor) {
        this.processor = processor;
        // Takes the processor's tick, so a tracker attached in the middle of a replay starts where
        // the replay is, not at 0.
        this.currentTicks = processor.getCurrentTicks();
    }

    public ReplayProcessor getProcessor() {
        return processor;
    }

    /**
     * Played while its processor runs.
     */
    public boolean isActive() {
        ReplayProcessor processor = this.processor;
        return processor != null && processor.isActive();
    }

    public boolean isGhostMode() {
        ReplayProcessor processor = this.processor;
        return processor != null && processor.isGhostMode();
    }

    /**
     * Plays one tick: runs the current tick's timelines against the replay server, then moves on.
     */
    public void tickTracker(MinecraftServer server) {
        // The fight is set up from the replay server whenever hasInit reports false, before this
        // tick's timelines run.
        if (!dragonFight.hasInit()) dragonFight.refresh(currentTicks, server);
        // Timelines run in the order they were added, all before the fight's tick for the same
        // tick number.
        getTimeLines(currentTicks).ifPresent(list -> list.forEach(timeLine -> timeLine.runTimeLine(this, server, false)));
        dragonFight.tick(currentTicks, server);
        dragonFight.retryCrystals(currentTicks, server);
        currentTicks++;
    }

    /**
     * Goes back to a tick before the current one: what playback spawned is taken away, to be
     * played again from there.
     */
    public void rewind(int tick) {
        // Entities and dragons are cleared, not rolled back, so the ticks played next spawn them
        // again; the timelines and the player's states are kept.
        entityManager.clear();
        dragonFight.discardDragons();
        currentTicks = tick;
    }

    /**
     * Changes the player's state from this tick on. Timelines arrive in tick order, so the state
     * at the tick is the latest one.
     */
    public void editPlayerState(int tick, Consumer<ReplayPlayerState> edit) {
        replayPlayerTracker.editState(tick, edit);
    }

    public ReplayDragonFight getDragonFight() {
        return dragonFight;
    }

    public ContainerHistory getContainerHistory() {
        return containerHistory;
    }

    public ReplayEntityManager getEntityManager() {
        return entityManager;
    }

    public ReplayPlayerTracker getReplayPlayerTracker() {
        return replayPlayerTracker;
    }

    /**
     * The containers the player had open, by tick.
     */
    public static class ContainerHistory {
        /**
         * Keyed by the tick the container changed; a second update at the same tick replaces the
         * first.
         */
        private final ConcurrentSkipListMap<Integer, PlayerContainerTimeLine> containers = new ConcurrentSkipListMap<>();

        public void onUpdate(int tick, PlayerContainerTimeLine container) {
            containers.put(tick, container);
        }

        @Nullable
        public PlayerContainerTimeLine getContainerAt(int tick) {
            // floorEntry gives the latest change at or before the tick: with changes at 10 and 40,
            // tick 25 gets the one from 10, and tick 5 gets null.
            Map.Entry<Integer, PlayerContainerTimeLine> entry = containers.floorEntry(tick);
            return entry == null ? null : entry.getValue();
        }
    }
}

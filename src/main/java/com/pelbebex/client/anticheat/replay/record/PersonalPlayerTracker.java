/*
 * Records the local player's run as timelines filed by tick and streams each tick's new entries to
 * the server. Static helpers reach the one current tracker through the client. addTimeLine stores
 * a timeline in the tick map and queues its encoded bytes; tickTracker samples nearby client
 * entities and then drains that queue into one sealed frame. The tick counter moves on through
 * increaseTick or jumps through alignToMatchTime, and a timeline is filed under whatever value the
 * counter holds when it is added.
 */
package com.pelbebex.client.anticheat.replay.record;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.socket.SocketInstance;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Records the local player's run: ticks counted while active, within a range around the player.
 * During a match each tick's new timelines also go to the server as a live frame, which it relays
 * to the opponents.
 */
public class PersonalPlayerTracker {
    /**
     * Squared in isInRange, so entities within 64 blocks count, a squared distance of 4096.
     */
    private static final int DEFAULT_RANGE = 64;
    /**
     * Event name the sealed live frames are emitted under on the socket.
     */
    public static final String LIVE_FRAME_EVENT = "p$replay";

    /**
     * NONE means not recording; MATCH is the only type whose frames are sent live.
     */
    private ActiveType activeType = ActiveType.NONE;
    private int range = DEFAULT_RANGE;
    private volatile int currentTicks = 0;
    /**
     * Null until resumeFrom; while null, no live frame is sent.
     */
    private String signedKey = null;
    /**
     * Ordered by tick so ranges of ticks can be walked; each tick's list is copy-on-write, so it
     * can be read while entries are added.
     */
    private final ConcurrentSkipListMap<Integer, List<TimeLine<?>>> timeLines = new ConcurrentSkipListMap<>();
    /**
     * Encoded timelines waiting for the next tick; drained every tick whether or not a frame is
     * sent.
     */
    private final Queue<byte[]> unsent = new ConcurrentLinkedQueue<>();
    private final Map<UUID, Integer> replayEntityIds = new ConcurrentHashMap<>();
    private final ClientEntityRecorder clientEntities = new ClientEntityRecorder();
    /**
     * The first dragon asked about becomes the zero dragon, until finishZero.
     */
    private volatile int zeroDragonId = -1;
    /**
     * Once set, isZeroDragon answers false for every id.
     */
    private volatile boolean zeroFinished = false;

    public static boolean isRecording() {
        return PelbeBexClient.getCurrentReplayTracker().isPresent();
    }

    /**
     * Throws when no tracker is current, so callers check isRecording first.
     */
    public static PersonalPlayerTracker recording() {
        return PelbeBexClient.getCurrentReplayTracker().orElseThrow();
    }

    /**
     * Same precondition as recording(): a tracker must be current.
     */
    public static void record(TimeLine<?> timeLine) {
        recording().addTimeLine(timeLine);
    }

    /**
     * Ties the recording to the match's signed key, so a recording under that key goes on.
     */
    public void resumeFrom(String signedKey) {
        this.signedKey = signedKey;
    }

    public int getRange() {
        return range;
    }

    public ActiveType getActiveType() {
        return activeType;
    }

    public void setActiveType(ActiveType activeType) {
        this.activeType = activeType;
    }

    public boolean isActive() {
        return activeType != ActiveType.NONE;
    }

    /**
     * Moves the tick count to the given match time in milliseconds, at 20 ticks a second.
     */
    public void alignToMatchTime(long matchTime) {
        // At 50 ms a tick, 12,345 ms gives tick 246, because integer division drops the remainder.
        this.currentTicks = (int) (matchTime / 50L);
    }

    /**
     * Only clears the type; the ticks, timelines, key and entity ids stay.
     */
    public void stopTracking() {
        this.activeType = ActiveType.NONE;
    }

    public int getCurrentTicks() {
        return currentTicks;
    }

    public void increaseTick() {
        currentTicks++;
    }

    /**
     * Files the timeline under the current tick.
     */
    public void addTimeLine(TimeLine<?> timeLine) {
        // Read once, so the map entry and the encoded bytes use the same tick even if the counter
        // moves in between.
        int tick = currentTicks;
        // computeIfAbsent makes one list per tick, so timelines added for a new tick land in the
        // same list.
        timeLines.computeIfAbsent(tick, t -> new CopyOnWriteArrayList<>()).add(timeLine);
        // The encoding carries the tick, so each queued entry stands on its own inside a frame.
        unsent.add(TimeLineType.write(tick, timeLine));
    }

    public NavigableMap<Integer, List<TimeLine<?>>> getTimeLines() {
        return timeLines;
    }

    /**
     * Runs each client tick while active: samples the tracked entities, then sends what was
     * recorded since the last tick.
     */
    public void tickTracker() {
        class_310 client = class_310.method_1551();
        // Without a world, sampling is skipped but queued timelines are still sent.
        if (client.field_1687 != null) clientEntities.sample(this, client.field_1687, currentTicks);
        sendLiveFrame();
    }

    /**
     * A live frame is [local player's UUID][framed timelines], sealed with the match's key. Only a
     * match's recording is sent.
     */
    private void sendLiveFrame() {
        ByteArrayOutputStream timeLines = new ByteArrayOutputStream();
        byte[] timeLine;
        while ((timeLine = unsent.poll()) != null) timeLines.writeBytes(timeLine);
        if (timeLines.size() == 0 || activeType != ActiveType.MATCH || signedKey == null || PelbeBexClient.LOCAL_PLAYER == null) return;
        try {
            SocketInstance.getInstance().emit(LIVE_FRAME_EVENT, ReplayManager.sealFrame(signedKey, PelbeBexClient.LOCAL_PLAYER.getUUID(), timeLines.toByteArray()));
        } catch (GeneralSecurityException e) {
            PelbeBexClient.LOGGER.error("Could not seal a replay frame", e);
        }
    }

    @Nullable
    public Integer getReplayEntityId(UUID uuid) {
        return replayEntityIds.get(uuid);
    }

    public void rememberReplayEntityId(UUID uuid, int replayEntityId) {
        replayEntityIds.put(uuid, replayEntityId);
    }

    public void forgetReplayEntityId(UUID uuid) {
        replayEntityIds.remove(uuid);
    }

    public ClientEntityRecorder getClientEntities() {
        return clientEntities;
    }

    /**
     * Whether the entity is close enough to the player to be recorded.
     */
    public boolean isInRange(class_1657 player, class_1297 entity) {
        // Compares squared distance with range squared, which needs no square root; the double
        // cast keeps the product out of int overflow.
        return player.method_5858(entity) <= (double) range * range;
    }

    public boolean isZeroDragon(int entityId) {
        if (zeroFinished) return false;
        // The first id asked about while the slot holds -1 claims it; the check and the set are
        // two separate steps.
        if (zeroDragonId == -1) zeroDragonId = entityId;
        return zeroDragonId == entityId;
    }

    /**
     * After this no dragon is the zero dragon, so the zero is recorded once.
     */
    public void finishZero() {
        zeroFinished = true;
    }

    public enum ActiveType {
        NONE,
        MATCH,
        RACE
    }
}

/*
 * Records the movement of game entities as replay timelines for a PersonalPlayerTracker. Callers
 * register entities with track and must repeat it to keep a track alive, and they feed network
 * position updates through onPositionReceived. sample runs with a tick number, picks each entity
 * from the client world or the integrated server's world, and hands any resulting move timeline to
 * the tracker. Living entities and vehicles not moved by this client are recorded from buffered
 * received updates, throttled to their type's tracking interval, while other entities are read
 * from their local position. Each Track remembers what it last emitted, so unchanged movement
 * produces no timeline.
 */
package com.pelbebex.client.anticheat.replay.record;

import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveLookTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1672;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

public final class ClientEntityRecorder {
    /**
     * Keyed by game entity id; the concurrent map lets sample remove expired entries through its
     * iterator while other calls add or remove tracks.
     */
    private final Map<Integer, Track> tracks = new ConcurrentHashMap<>();

    public void track(int gameId, int replayId) {
        // Re-tracking an id keeps its pending update and emitted state; only the replay id and
        // refresh time change.
        Track track = tracks.computeIfAbsent(gameId, i -> new Track());
        track.replayId = replayId;
        track.refreshedAt = System.currentTimeMillis();
    }

    public void untrack(int gameId) {
        tracks.remove(gameId);
    }

    /**
     * Returns false when the id is not tracked, so the caller can tell whether the flag took
     * effect.
     */
    public boolean markGhosted(int gameId) {
        Track track = tracks.get(gameId);
        if (track == null) return false;

        track.ghosted = true;
        return true;
    }

    public void setHung(int gameId, boolean hung) {
        Track track = tracks.get(gameId);
        if (track == null) return;

        track.hung = hung;
        // Becoming hung switches the track to reading the server's entity. Clearing hung does not
        // switch it back; sample does that once the client and server copies agree.
        if (hung) track.followsServer = true;
    }

    public void forceSync(int gameId) {
        Track track = tracks.get(gameId);
        if (track != null) {
            track.forceSync = true;
        }
    }

    public void reset() {
        // Drops every track, so the next emission for any entity starts fresh with a full
        // position.
        tracks.clear();
    }

    public void onPositionReceived(class_1297 entity, double x, double y, double z, float yaw, float pitch, boolean rotationOnly) {
        // Entities that are not received are sampled from their local position, so their network
        // updates are ignored here.
        if (!isReceived(entity)) return;

        Track track = tracks.get(entity.method_5628());
        if (track == null) return;

        // A rotation-only update keeps the position of an update that is still pending
        if (!rotationOnly || !track.hasPending) {
            track.pendingX = (float) x;
            track.pendingY = (float) y;
            track.pendingZ = (float) z;
        }
        track.pendingYaw = yaw;
        track.pendingPitch = pitch;
        // The update waits for the next sample that passes the tracking-interval check; a newer
        // update before then overwrites it, so only the latest one is recorded.
        track.hasPending = true;
    }

    public void sample(PersonalPlayerTracker tracker, class_638 world, int tick) {
        long now = System.currentTimeMillis();
        boolean paused = class_310.method_1551().method_1493();

        for (var i = tracks.entrySet().iterator(); i.hasNext();) {
            var entry = i.next();
            Track track = entry.getValue();

            // Tracks stay fresh while paused; otherwise they expire when not refreshed for 250 ms
            if (paused) track.refreshedAt = now;
            else if (now - track.refreshedAt > 250L) {
                // Removing the track also discards its emitted state, so if the entity is tracked
                // again its first sample always emits.
                i.remove();
                continue;
            }

            class_1297 entity = world.method_8469(entry.getKey());
            // Use the integrated server's entity while it is hung, missing on the client or at least a block apart
            if (track.followsServer) {
                class_1297 serverEntity = serverEntity(world, entry.getKey());
                // !(d < 1.0) treats a squared distance of 1.0 or more as apart. When the server
                // entity is absent, or the two copies are within one block while not hung,
                // followsServer is cleared and stays off until setHung(true).
                if (serverEntity != null && (track.hung || entity == null || !(entity.method_5858(serverEntity) < 1.0))) {
                    entity = serverEntity;
                } else track.followsServer = false;
            }
            // Server fallback for entities missing on the client and for eyes of ender
            if (entity == null || entity instanceof class_1672) {
                class_1297 serverEntity = serverEntity(world, entry.getKey());
                // An entity missing on the client falls back to the server only when ghosted or
                // when the server entity is a ReplayProjectile; an eye of ender present on the
                // client is always swapped for its server copy when one exists.
                if (serverEntity != null && (track.ghosted || serverEntity instanceof ReplayProjectile || entity != null)) {
                    entity = serverEntity;
                }
            }
            // When the entity is found nowhere, the track is kept but nothing is recorded this
            // tick.
            if (entity == null) continue;

            TimeLine<?> timeLine;

            if (isReceived(entity)) {
                // Record received updates at most once per tracking interval, unless a sync is forced
                int trackingInterval = Math.max(1, entity.method_5864().method_18388());
                // Example: with interval 3 and the last recording at tick 10, a pending update
                // waits through ticks 11 and 12 and is recorded at 13.
                if (!track.hasPending || (!track.forceSync && tick - track.lastRecordedTick < trackingInterval)) continue;

                // The pending update is consumed even when movement finds no change and returns
                // null.
                track.hasPending = false;
                track.forceSync = false;
                track.lastRecordedTick = tick;

                timeLine = track.movement(entity,
                        new class_1160(track.pendingX, track.pendingY, track.pendingZ),
                        track.pendingYaw, track.pendingPitch, true);
            } else {
                // Locally sampled entities get rotation timelines only when isVehicle holds; all
                // others get position-only timelines.
                boolean rotates = isVehicle(entity);
                class_1160 position = new class_1160((float) entity.method_23317(), (float) entity.method_23318(), (float) entity.method_23321());
                // Angles are snapped to 1/256-turn steps first. Example: yaw 100 gives
                // floor(71.11) = 71, then 71 * 360 / 256 = 99.84375.
                timeLine = track.movement(entity, position,
                        snapToTrackerAngle(entity.field_6031), snapToTrackerAngle(entity.field_5965), rotates);
            }

            if (timeLine != null) {
                tracker.addTimeLine(timeLine);
            }
        }
    }

    private static class_1297 serverEntity(class_638 world, int gameId) {
        MinecraftServer server = class_310.method_1551().method_1576();
        // Returns null when there is no integrated server, or when the server has no world under
        // the client world's key.
        class_3218 serverWorld = server == null ? null : server.method_3847(world.method_27983());
        return serverWorld == null ? null : serverWorld.method_8469(gameId);
    }

    // Living entities and vehicles not moved by this client are recorded from received position updates;
    // other entities are sampled from their local position.
    private static boolean isReceived(class_1297 entity) {
        return entity instanceof class_1309 || (isVehicle(entity) && !entity.method_5787());
    }

    private static boolean isVehicle(class_1297 entity) {
        return entity instanceof class_1690 || entity instanceof class_1688;
    }

    // Rounds the angle down to steps of 1/256 of a full turn
    private static float snapToTrackerAngle(float degrees) {
        return class_3532.method_15375(degrees * 256.0F / 360.0F) * 360.0F / 256.0F;
    }

    private static final class Track {
        /**
         * The id written into every timeline this track emits; track updates it.
         */
        private volatile int replayId;
        private volatile long refreshedAt;
        private volatile boolean forceSync = false;
        private volatile boolean ghosted = false;
        private volatile boolean hung = false;
        // Whether the tracked entity should be read from the server's world rather than the
        // client's
        private volatile boolean followsServer = false;

        private boolean hasPending = false;
        private float pendingX;
        private float pendingY;
        private float pendingZ;
        private float pendingYaw;
        private float pendingPitch;
        /**
         * Far below any real tick, so the first pending update always passes the interval check.
         */
        private int lastRecordedTick = -1 << 30;

        private boolean hasEmitted = false;
        private float emittedX;
        private float emittedY;
        private float emittedZ;
        private short emittedYaw;
        private short emittedPitch;

        private TimeLine<?> movement(class_1297 entity, class_1160 position, float yaw, float pitch, boolean rotates) {
            // Rotations are compared in encoded form, so angles that encode to the same value
            // count as unchanged.
            short encodedYaw = RotationTimeLine.convertRotation(yaw);
            short encodedPitch = RotationTimeLine.convertRotation(pitch);

            boolean moved = isMoved(position, rotates);
            boolean rotated = rotates && (!hasEmitted || encodedYaw != emittedYaw || encodedPitch != emittedPitch);
            // Entities that do not rotate never count as rotated, so they only yield position
            // timelines.
            if (!moved && !rotated) return null;

            WorldTypes world = WorldTypes.fromDimension(entity.field_6002.method_8597());

            TimeLine<?> timeLine;
            // When both changed, one combined timeline is built; a change in only the position or
            // only the rotation selects the narrower kind.
            if (moved && rotated) {
                timeLine = EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.getBuilder()
                        .setWorld(world)
                        .setPosition(position)
                        .setYaw(yaw)
                        .setPitch(pitch)
                        .setEntityId(replayId)
                        .build();
            } else if (moved) {
                timeLine = EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE.getBuilder()
                        .setWorld(world)
                        .setPosition(position)
                        .setEntityId(replayId)
                        .build();
            } else {
                timeLine = EntityMoveLookTimeLine.EntityMoveLookTimeLineFactory.INSTANCE.getBuilder()
                        .setWorld(world)
                        .setYaw(yaw)
                        .setPitch(pitch)
                        .setEntityId(replayId)
                        .build();
            }

            hasEmitted = true;
            // Only the emitted parts are remembered, so drift below the threshold adds up against
            // the last emitted position until it crosses it.
            if (moved) {
                emittedX = position.method_4943();
                emittedY = position.method_4945();
                emittedZ = position.method_4947();
            }
            if (rotated) {
                emittedYaw = encodedYaw;
                emittedPitch = encodedPitch;
            }

            return timeLine;
        }

        private boolean isMoved(class_1160 position, boolean rotates) {
            double MIN_TRACKED_MOVE_SQUARED = 7.62939453125e-06;

            // The first call after the track is created always counts as moved, so every track
            // opens with a full position.
            if (!hasEmitted) return true;

            if (!rotates) {
                // Any change in position counts as a move
                return position.method_4943() != emittedX
                        || position.method_4945() != emittedY
                        || position.method_4947() != emittedZ;
            }

            // Moves below the threshold distance are not recorded
            double deltaX = position.method_4943() - emittedX;
            double deltaY = position.method_4945() - emittedY;
            double deltaZ = position.method_4947() - emittedZ;
            // Example: a move of 0.001 on one axis squares to 1e-6, below the threshold, so it is
            // not recorded; a move of 0.01 squares to 1e-4 and is.
            return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ >= MIN_TRACKED_MOVE_SQUARED;
        }
    }
}

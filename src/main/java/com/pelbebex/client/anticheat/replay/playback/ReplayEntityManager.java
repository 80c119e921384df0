/*
 * Keeps the entity trackers that one recorded player's playback created, keyed by entity UUID in a
 * concurrent map. spawnEntity creates or reuses a tracker and shows it, moveEntity repositions an
 * existing one, and follow registers the player's own client-side tracker. clear hides and drops
 * every other tracker, so the recording can spawn them again.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * The entities one recorded player's playback put into the world, by UUID.
 */
public class ReplayEntityManager {
    private final OpponentPlayerTracker tracker;
    private final Map<UUID, ReplayEntityTracker<?>> trackers = new ConcurrentHashMap<>();

    public ReplayEntityManager(OpponentPlayerTracker tracker) {
        this.tracker = tracker;
    }

    @Nullable
    public ReplayEntityTracker<?> getEntityTracker(UUID uuid) {
        // Null for an entity that was never spawned, was cleared, or was dropped after a failure.
        return trackers.get(uuid);
    }

    public Collection<ReplayEntityTracker<?>> getAllTrackers() {
        // A live view of the map's values, not a copy: entries removed by clear or by a failure
        // vanish from it, and iterating it does not throw when the map changes.
        return trackers.values();
    }

    /**
     * A tracker that failed is dropped with its entity, so the others go on.
     */
    public void reportTrackerFailure(ReplayEntityTracker<?> entityTracker, Exception e) {
        PelbeBexClient.LOGGER.warn("Replay entity " + entityTracker.getTarget().method_5667() + " failed: " + e);
        // Removed from the map before it is hidden, so a later spawnEntity with the same UUID
        // builds a new tracker instead of reusing the failed one.
        trackers.remove(entityTracker.getTarget().method_5667());
        entityTracker.setVisible(false);
    }

    /**
     * Puts the entity into the world at the position and follows it. An entity whose UUID is
     * already followed is not spawned twice: the followed one is shown there instead.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> ReplayEntityTracker<T> spawnEntity(class_3218 world, T entity, class_243 pos, float yaw, float pitch) {
        // computeIfAbsent creates and stores the tracker in one step. A new tracker is server-side
        // (false), which is what lets clear remove it later. The cast holds only if the tracker
        // stored under this UUID was made for an entity of type T.
        ReplayEntityTracker<T> entityTracker = (ReplayEntityTracker<T>) trackers.computeIfAbsent(entity.method_5667(), uuid -> new ReplayEntityTracker<>(tracker, entity, false));
        // Dimension and position are set first. On a new tracker that is still hidden,
        // setDimension's placement does nothing, and setVisible then adds the entity to its
        // dimension's world already at its position.
        entityTracker.setDimension(WorldTypes.fromDimension(world.method_8597()));
        entityTracker.setPos(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
        entityTracker.setVisible(true);
        return entityTracker;
    }

    public void moveEntity(class_3218 world, UUID uuid, class_243 pos, float yaw, float pitch) {
        ReplayEntityTracker<?> entityTracker = trackers.get(uuid);
        // A move for an entity that was never spawned, or was already cleared, is ignored.
        if (entityTracker == null) return;
        entityTracker.setDimension(WorldTypes.fromDimension(world.method_8597()));
        entityTracker.setPos(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
    }

    /**
     * Follows the recorded player's own entity, which stays through a rewind.
     */
    void follow(ReplayEntityTracker<?> entityTracker) {
        trackers.put(entityTracker.getTarget().method_5667(), entityTracker);
    }

    /**
     * Takes every spawned entity out of its world, keeping the recorded player's.
     */
    public void clear() {
        trackers.values().removeIf(entityTracker -> {
            // Client-side trackers, the recorded player's own, stay in the map. removeIf on the
            // values view removes the entries from the map itself.
            if (entityTracker.isClientSide()) return false;
            entityTracker.setVisible(false);
            return true;
        });
    }
}

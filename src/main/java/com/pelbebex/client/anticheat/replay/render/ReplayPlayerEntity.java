/*
 * A player entity that stands in for a recorded opponent during playback, with a random UUID and
 * the opponent's nickname. When it is built, its UUID is mapped to the opponent's UUID for skin
 * lookup. Riding and sleeping are set from recorded values, and its boat flag is read by the ghost
 * boat drawing.
 */
package com.pelbebex.client.anticheat.replay.render;

import com.mojang.authlib.GameProfile;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.jetbrains.annotations.Nullable;

/**
 * A recorded player as the client shows it during playback.
 */
public class ReplayPlayerEntity extends class_1657 {
    /**
     * Whose skin each replay player wears, by the entity's UUID.
     */
    public static final Map<UUID, UUID> replayPlayerEntitySkins = new ConcurrentHashMap<>();

    private final OpponentPlayerTracker tracker;
    /**
     * True while the recorded vehicle has no visible tracked entity; only setRiding sets it.
     */
    private boolean boatActive;

    public ReplayPlayerEntity(@Nullable class_1937 world, OpponentPlayerTracker tracker) {
        // A fresh random UUID keeps each replay player distinct; it starts at the origin block
        // until moved.
        super(world, class_2338.field_10980, new GameProfile(UUID.randomUUID(), tracker.getPlayer().getNickname()));
        this.tracker = tracker;
        // Keyed by this entity's random UUID, so the skin follows the opponent.
        replayPlayerEntitySkins.put(method_5667(), tracker.getUuid());
    }

    /**
     * Rides the recorded vehicle while playback shows it; a vehicle it does not show is drawn as
     * a boat under the player. -1 is no vehicle. Getting off leaves the player at the position.
     */
    public void setRiding(int vehicleId, class_243 pos, OpponentPlayerTracker owner) {
        // The vehicle id is mapped to a UUID and then to the opponent's tracker for it; a missing
        // tracker counts as no shown vehicle.
        ReplayEntityTracker<?> vehicle = vehicleId == -1 ? null : owner.getEntityManager().getEntityTracker(EntityTimeLine.getEntityUUIDById(vehicleId));
        class_1297 ridden = vehicle == null || !vehicle.isVisible() ? null : vehicle.getTarget();
        // For example, id 5 with a hidden tracker sets the flag; id -1 always clears it.
        boatActive = vehicleId != -1 && ridden == null;
        // The flag above is updated even when the mount stays the same, as it does when riding
        // nothing and nothing is wanted.
        if (method_5854() == ridden) return;
        // Dismounts first, so switching vehicles never leaves the old one attached.
        method_5848();
        // Mounts, forcing it, only a vehicle in the same world; otherwise the player is put at the
        // given position.
        if (ridden != null && ridden.field_6002 == field_6002) method_5873(ridden, true);
        else method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public void setSleepingBed(@Nullable class_2338 bed) {
        // Null wakes the player; a position puts it to sleep in that bed.
        if (bed == null) method_18400();
        else method_18402(bed);
    }

    public boolean isGhostMode() {
        return tracker.isGhostMode();
    }

    public boolean isBoatActive() {
        return boatActive;
    }
}

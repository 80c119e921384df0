/*
 * Adds recording and playback hooks to projectiles. The world reports each tick and each unload,
 * and a flag chooses whether the projectile moves by itself or follows recorded positions.
 */
package com.pelbebex.client.anticheat.replay.extension;

/**
 * A projectile whose flight is recorded, and which can be made to follow recorded positions.
 */
public interface ReplayProjectile {
    /**
     * Called each server tick; ticking is false when the world skipped the projectile, which then
     * hangs in the air.
     */
    void ranked$recordFlight(boolean ticking);

    /**
     * Called when the projectile is unloaded with its chunk.
     */
    void ranked$recordUnload();

    boolean ranked$followsRecord();

    void ranked$setFollowsRecord(boolean followsRecord);
}

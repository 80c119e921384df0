/*
 * Registers an entity's game id with its replay id in the recording's client entity recorder on
 * every call, and forces an immediate sync the first time a given tracker is seen.
 */
package com.pelbebex.client.anticheat.replay.record;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;

import net.minecraft.class_1297;

/**
 * Keeps one projectile's or mob's movement sampled by a recording. Each call refreshes its track,
 * which otherwise expires; the first call for a recording syncs its position at once.
 */
public class PositionRecorder {
    private PersonalPlayerTracker tracker = null;

    public void track(PersonalPlayerTracker tracker, class_1297 entity) {
        int gameId = entity.method_5628();
        // Assumes every entity passed in implements ReplayEntityIdentity; any other entity fails
        // this cast.
        tracker.getClientEntities().track(gameId, ((ReplayEntityIdentity) entity).ranked$getReplayEntityId());
        if (this.tracker != tracker) {
            this.tracker = tracker;
            tracker.getClientEntities().forceSync(gameId);
        }
    }
}

/*
 * Gives an entity a replay id apart from its own, which ranked$adoptReplayEntityId sets to another
 * entity's id.
 */
package com.pelbebex.client.anticheat.replay.extension;

/**
 * The id an entity is recorded under: its own id, or the id of the entity it was reloaded from.
 */
public interface ReplayEntityIdentity {
    int ranked$getReplayEntityId();

    void ranked$adoptReplayEntityId(int replayEntityId);
}

package com.pelbebex.client.anticheat.replay.playback;

import java.util.UUID;

/**
 * A player of the replay, as the controls list them.
 */
public class ReplayPlayer {
    private final UUID uuid;

    public ReplayPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}

/*
 * An immutable pair of a player's UUID and nickname, as the controls list them. getPlayers builds
 * a new one for each active tracker on every call.
 */
package com.pelbebex.client.anticheat.replay.playback;

import java.util.UUID;

/**
 * A player of the replay, as the controls list them.
 */
public class ReplayPlayer {
    private final UUID uuid;
    private final String nickname;

    public ReplayPlayer(UUID uuid, String nickname) {
        this.uuid = uuid;
        this.nickname = nickname;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }
}

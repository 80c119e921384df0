package com.pelbebex.client.info.player;

import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

/**
 * A player as the server describes one: its UUID (without dashes), nickname and elo.
 */
public class BasePlayer {
    protected String uuid;
    protected String nickname;
    protected Integer eloRate;

    public UUID getUUID() {
        return UUIDUtils.fromString(uuid);
    }

    public String getUUIDString() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BasePlayer && uuid.equals(((BasePlayer) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}

/*
 * Whether a player is present; only ONLINE counts as online.
 */
package com.pelbebex.client.info.player;

public enum PlayerStatus {
    ONLINE,
    OFFLINE,
    LEAVE;

    public boolean isOnline() {
        return this == ONLINE;
    }
}

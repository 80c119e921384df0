/*
 * Parses the private-room limit from server JSON with the shared Gson; a missing `maxPlayers`
 * stays 0.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;

/**
 * What the server lets the player do with private rooms.
 */
public class PlayerPermission {
    private int maxPlayers;

    public static PlayerPermission of(String json) {
        return PelbeBexClient.GSON.fromJson(json, PlayerPermission.class);
    }
}

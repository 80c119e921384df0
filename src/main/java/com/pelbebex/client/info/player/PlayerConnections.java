/*
 * Parses the linked account names from server JSON with the shared Gson; keys that are absent stay
 * null.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;

/**
 * The accounts the player has linked to the ranked profile.
 */
public class PlayerConnections {
    private String discord;
    private String twitch;
    private String youtube;

    public static PlayerConnections of(String json) {
        return PelbeBexClient.GSON.fromJson(json, PlayerConnections.class);
    }
}

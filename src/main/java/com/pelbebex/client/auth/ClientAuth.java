/*
 * Gives one shared instance while the game session has a non-empty username, and builds the string
 * map sent when the socket connects: username, world version and mod version.
 */
package com.pelbebex.client.auth;

import com.google.common.collect.Maps;
import com.pelbebex.client.PelbeBexClient;

import java.util.Map;

import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * The signed-in user, as the ranked server is told of it when the socket connects.
 */
public class ClientAuth {
    /**
     * Created on the first call with a signed-in user and then kept, though getInstance still
     * returns null while no user is present.
     */
    private static ClientAuth instance = null;

    /**
     * Null while the game has no signed-in user.
     */
    @Nullable
    public static ClientAuth getInstance() {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1548().method_1676() == null || client.method_1548().method_1676().isEmpty()) return null;
        if (instance == null) instance = new ClientAuth();
        return instance;
    }

    /**
     * The map is mutable: the socket adds its session id to it once the server has given one.
     */
    public Map<String, String> createMessageJson(String username, String worldVersion) {
        // A new map on every call, so adding keys to one never affects another.
        Map<String, String> map = Maps.newHashMap();
        map.put("username", username);
        map.put("world-version", worldVersion);
        map.put("mod-version", PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
        return map;
    }
}

/*
 * Holds muted UUIDs in a static concurrent set, so `addPlayer` and `isMuted` can run on different
 * threads. Adding a UUID twice has no effect, and entries are never removed.
 */
package com.pelbebex.client.interaction;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Players whose chat this client no longer shows: those the local player reported.
 */
public class PlayerMuteManager {
    private static final Set<UUID> MUTED = ConcurrentHashMap.newKeySet();

    public static void addPlayer(UUID uuid) {
        MUTED.add(uuid);
    }

    public static boolean isMuted(UUID uuid) {
        return MUTED.contains(uuid);
    }
}

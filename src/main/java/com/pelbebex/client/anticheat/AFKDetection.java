package com.pelbebex.client.anticheat;

import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_310;

/**
 * Watches whether the local player is still playing the current match.
 */
public class AFKDetection {
    /**
     * Runs every client tick while there is an online match.
     */
    public static void tick(class_310 client, OnlineMatch match) {
    }
}

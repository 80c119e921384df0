package com.pelbebex.client.anticheat;

/**
 * Watches the integrated server during a match for what a fair run cannot do.
 */
public class GameplayAntiCheat {
    /**
     * Raised by the mod around its own game mode changes, which the anti-cheat lets through.
     */
    public static boolean allowGameModeChange = false;

    /**
     * Sends what was seen during the match to the server once the match ends.
     */
    public static void sendReport() {
    }
}

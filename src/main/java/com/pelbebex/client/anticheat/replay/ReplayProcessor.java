package com.pelbebex.client.anticheat.replay;

/**
 * Plays replays back. VERIFICATION_LEVEL is the server's verdict on the local player's replays:
 * 0 none yet, 1 verified, 2 refused.
 */
public class ReplayProcessor {
    public static int VERIFICATION_LEVEL = 0;

    public static boolean isReplaying() {
        return false;
    }
}

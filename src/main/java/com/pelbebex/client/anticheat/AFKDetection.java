/*
 * Counts client ticks without input during a running match and emits "p$afk" on the socket when
 * the count reaches AFK_TICKS. onInputPressed, and any tick outside a counted match, reset both
 * the count and the reported flag, so time outside a match never adds up.
 */
package com.pelbebex.client.anticheat;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_310;

/**
 * Watches whether the local player is still playing the current match: a player who gives no input
 * for five minutes of a running match is reported to the server as away, once until the next
 * input.
 */
public class AFKDetection {
    /**
     * 5 × 60 × 20 = 6000 ticks, five minutes at 20 ticks a second.
     */
    private static final int AFK_TICKS = 5 * 60 * 20;

    private static int idleTicks = 0;
    private static boolean reported = false;

    /**
     * A key or mouse button pressed, or the wheel turned, in the game's window.
     */
    public static void onInputPressed() {
        idleTicks = 0;
        reported = false;
    }

    /**
     * Runs every client tick while there is an online match. Only the time of a running match
     * that the player is still playing counts.
     */
    public static void tick(class_310 client, OnlineMatch match) {
        if (match.getStatus() != MatchStatus.RUNNING || PelbeBexClient.LOCAL_PLAYER == null || PelbeBexClient.LOCAL_PLAYER.isSpectator()
                || match.getLocalData().hasCompleted() || match.getLocalData().hasForfeit()) {
            idleTicks = 0;
            reported = false;
            return;
        }
        // Pre-increment, so the event goes out on the 6000th counted tick; reported keeps later
        // ticks from repeating it while the count keeps growing.
        if (++idleTicks >= AFK_TICKS && !reported) {
            reported = true;
            SocketInstance.getInstance().emit("p$afk");
        }
    }
}

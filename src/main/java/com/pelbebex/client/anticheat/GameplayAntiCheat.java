/*
 * Collects anti-cheat flags during a match as text entries and sends them all in one socket event.
 * log and sendReport both lock on the class, so entries added from different threads are not lost
 * between the send and the clear.
 */
package com.pelbebex.client.anticheat;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.socket.SocketInstance;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.message.ParameterizedMessage;

/**
 * Watches the integrated server during a match for what a fair run cannot do.
 */
public class GameplayAntiCheat {
    /**
     * Raised by the mod around its own game mode changes, which the anti-cheat lets through.
     */
    public static boolean allowGameModeChange = false;

    /**
     * Above zero while the game itself makes a portal, so the portal blocks it places are legal.
     */
    public static int allowedPortalCreations = 0;

    /**
     * Guarded by the class lock through log and sendReport.
     */
    static final List<String> FLAGS = new ArrayList<>();

    /**
     * True while the online match is running.
     */
    public static boolean isActive() {
        // False when there is no online match.
        return PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false);
    }

    /**
     * Notes a flag for the report; each {} in the message takes the next argument.
     */
    public static synchronized void log(Flag flag, String message, Object... args) {
        // For example log(Flag.GAME_SPEED, "speed {}", 2.0) gives the entry "GAME_SPEED speed
        // 2.0".
        String entry = flag + " " + ParameterizedMessage.format(message, args);
        PelbeBexClient.LOGGER.warn("Anti-cheat: " + entry);
        FLAGS.add(entry);
    }

    /**
     * Sends what was seen during the match to the server once the match ends.
     */
    public static synchronized void sendReport() {
        // Sent as a JSON array of the entries, "[]" when nothing was flagged; clearing after the
        // send starts the next match empty.
        SocketInstance.getInstance().emit("p$anticheat", PelbeBexClient.GSON.toJson(FLAGS));
        FLAGS.clear();
    }

    public enum Flag {
        GAME_SPEED,
        GAMEMODE_SWITCH,
        ILLEGAL_ITEM,
        UNATTAINABLE_ITEM
    }
}

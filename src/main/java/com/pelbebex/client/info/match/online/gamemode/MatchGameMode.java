/*
 * Maps a game-mode type string to its class and has Gson build that class from the server's
 * settings. Subclasses add their own fields, and the two hooks here return the plain-race
 * defaults.
 */
package com.pelbebex.client.info.match.online.gamemode;

import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.redlimerl.speedrunigt.timer.InGameTimer;

/**
 * How a match is played: the plain race to complete the run.
 */
public class MatchGameMode {
    public static final String DEFAULT = "default";

    /**
     * Transient, so Gson skips it; `of` sets it after parsing.
     */
    private transient String type = DEFAULT;

    public String getType() {
        return type;
    }

    /**
     * The game mode of a type, with its settings read from data.
     */
    public static MatchGameMode of(String type, JsonObject data) {
        Class<? extends MatchGameMode> modeClass = switch (type) {
            case ScoutRouteGameMode.TYPE -> ScoutRouteGameMode.class;
            case MostPercentGameMode.TYPE -> MostPercentGameMode.class;
            // An unknown type string falls back to the base class while still keeping that string
            // in `type`.
            default -> MatchGameMode.class;
        };
        // Keys missing from `data` keep the class's field initializers; for example, "scout_route"
        // with {} yields `scouting` true.
        MatchGameMode mode = PelbeBexClient.GSON.fromJson(data, modeClass);
        mode.type = type;
        return mode;
    }

    public boolean enableSeedChange() {
        return true;
    }

    public void onTimerInitialize(InGameTimer timer, OnlineMatch match) {
    }
}

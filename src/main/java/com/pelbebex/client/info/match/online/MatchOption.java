/*
 * Gson fills these fields from the server's match settings. Any key the server leaves out keeps
 * its initial value here, such as the default game mode, MatchCategory.ANY or 0.
 */
package com.pelbebex.client.info.match.online;

import com.google.gson.JsonObject;
import com.pelbebex.client.info.match.MatchCategory;
import com.pelbebex.client.info.match.online.gamemode.MatchGameMode;

import org.jetbrains.annotations.Nullable;

/**
 * The settings of a match, as the server sends them; times are in seconds.
 */
public class MatchOption {
    private String gameMode = MatchGameMode.DEFAULT;
    private JsonObject gameModeData = new JsonObject();
    private boolean setSeed = false;
    private int voteCount = 0;
    private int manualMaxPlayers = 0;
    @Nullable
    private String roomName = null;
    private int slowmodeTime = 0;
    private int flag = 0;
    private int timeLimit = 0;
    private int timeAttack = 0;
    private MatchCategory category = MatchCategory.ANY;
    /**
     * Transient, so Gson neither reads nor writes it; it only caches what `getGameMode` builds.
     */
    private transient MatchGameMode gameModeInstance = null;

    public MatchGameMode getGameMode() {
        // Built once, from `gameMode` and `gameModeData`, on the first call. Later calls return
        // the same object, so changes made to it, such as `ScoutRouteGameMode.setScouting`,
        // persist.
        if (gameModeInstance == null) gameModeInstance = MatchGameMode.of(gameMode, gameModeData);
        return gameModeInstance;
    }

    public boolean isSetSeed() {
        return setSeed;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getManualMaxPlayers() {
        return manualMaxPlayers;
    }

    @Nullable
    public String getRoomName() {
        return roomName;
    }

    public int getSlowmodeTime() {
        return slowmodeTime;
    }

    public MatchFlag getFlag() {
        // Wraps the raw bits in a new MatchFlag on each call; test a rule with `isEnableFlag` on
        // the result.
        return new MatchFlag(flag);
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getTimeAttack() {
        return timeAttack;
    }

    public MatchCategory getCategory() {
        return category;
    }
}

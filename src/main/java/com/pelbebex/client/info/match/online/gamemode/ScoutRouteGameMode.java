/*
 * Carries the scouting settings read from the server. Of these, only `scouting` can change later,
 * through `setScouting`.
 */
package com.pelbebex.client.info.match.online.gamemode;

/**
 * A match that starts with a scouting phase, in which the world can be looked at but not played.
 */
public class ScoutRouteGameMode extends MatchGameMode {
    public static final String TYPE = "scout_route";

    /**
     * Starts true, so a match of this type begins in its scouting phase unless the data sets it
     * false.
     */
    private boolean scouting = true;
    private boolean allowMultipleCompletions = false;
    private boolean freeScout = false;

    public boolean isScouting() {
        return scouting;
    }

    public void setScouting(boolean scouting) {
        this.scouting = scouting;
    }

    public boolean isAllowMultipleCompletions() {
        return allowMultipleCompletions;
    }

    public boolean isEnableFreeScout() {
        return freeScout;
    }
}

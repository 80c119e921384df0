/*
 * Adds no settings; only its TYPE string selects it in `MatchGameMode.of`.
 */
package com.pelbebex.client.info.match.online.gamemode;

/**
 * A match won by the player who gets furthest through the run.
 */
public class MostPercentGameMode extends MatchGameMode {
    public static final String TYPE = "most_percent";
}

/*
 * Holds the match settings parsed from the server's JSON; `of` builds an instance through the
 * shared Gson, and `getCountdown` reads the parsed value.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.PelbeBexClient;

/**
 * Match settings the server hands the client when it logs in.
 */
public class MatchArgument {
    private int countdown;

    /**
     * A JSON object without a countdown key leaves the field at 0.
     */
    public static MatchArgument of(String json) {
        return PelbeBexClient.GSON.fromJson(json, MatchArgument.class);
    }

    /**
     * How long a match counts down before it runs, in seconds.
     */
    public int getCountdown() {
        return countdown;
    }
}

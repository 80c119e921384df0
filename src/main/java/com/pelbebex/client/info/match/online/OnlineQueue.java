/*
 * Tracks one wait for a match. The start time is fixed when the object is created, and the
 * opponent stays null until `setOpponent` is called.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.OnlinePlayer;

import org.jetbrains.annotations.Nullable;

/**
 * The queue the player waits in for a match: its type, since when, and the opponent once found.
 */
public class OnlineQueue {
    private final MatchType matchType;
    /**
     * Wall-clock milliseconds, so `getQueueDuration` gives elapsed milliseconds: created at 1000
     * and read at 4500 gives 3500.
     */
    private final long startTime = System.currentTimeMillis();
    @Nullable
    private OnlinePlayer opponent = null;

    public OnlineQueue(MatchType matchType) {
        this.matchType = matchType;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public long getQueueDuration() {
        return System.currentTimeMillis() - startTime;
    }

    public boolean hasQueued() {
        // True only after a non-null opponent is set; `setOpponent(null)` makes it false again.
        return opponent != null;
    }

    @Nullable
    public OnlinePlayer getOpponent() {
        return opponent;
    }

    public void setOpponent(OnlinePlayer opponent) {
        this.opponent = opponent;
    }
}

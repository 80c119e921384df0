/*
 * A plain holder of a player uuid, an event type and a time, with no accessors declared here.
 */
package com.pelbebex.client.info.match;

/**
 * One event of a player's run (a split, a death, a reset) at a match time, as the server sends it.
 */
public class MatchTimeline {
    private String uuid;
    private String type;
    private long time;
}

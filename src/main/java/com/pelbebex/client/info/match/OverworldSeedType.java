/*
 * Constants only; UNKNOWN is declared first, so its ordinal is 0.
 */
package com.pelbebex.client.info.match;

/**
 * What the overworld spawn of a match's seed offers; UNKNOWN until the server says.
 */
public enum OverworldSeedType {
    UNKNOWN,
    VILLAGE,
    SHIPWRECK,
    DESERT_TEMPLE,
    RUINED_PORTAL,
    BURIED_TREASURE
}

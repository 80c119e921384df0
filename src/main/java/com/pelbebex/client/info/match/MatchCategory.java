/*
 * getID gives the lowercase constant name; for example, ALL_ADVANCEMENTS becomes all_advancements.
 */
package com.pelbebex.client.info.match;

/**
 * What a run must reach to complete.
 */
public enum MatchCategory {
    ANY,
    HIGH,
    ALL_ADVANCEMENTS;

    public String getID() {
        return name().toLowerCase();
    }
}

/*
 * getKey builds a translation key from the lowercase name; for example, PRIVATE gives
 * projectelo.match_type.private.
 */
package com.pelbebex.client.info.match;

public enum MatchType {
    CASUAL,
    RANKED,
    PRIVATE,
    EVENT;

    public String getKey() {
        return "projectelo.match_type." + name().toLowerCase();
    }
}

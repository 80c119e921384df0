/*
 * Wraps a raw int from the server and answers, for each Type, whether that rule is switched on.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.utils.EasyBitFlag;

/**
 * The rule switches of a match, one bit for each Type.
 */
public class MatchFlag {
    private final EasyBitFlag flag;

    public MatchFlag(int value) {
        this.flag = new EasyBitFlag(value);
    }

    public boolean isEnableFlag(Type type) {
        // The constant's ordinal picks the bit, so DISABLE_FORFEIT reads position 0 and
        // DISABLE_RESET reads position 1. Reordering the constants changes which bit each one
        // reads.
        return flag.includeValue(type.ordinal());
    }

    public enum Type {
        DISABLE_FORFEIT,
        DISABLE_RESET
    }
}

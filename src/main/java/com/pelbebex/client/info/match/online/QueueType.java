/*
 * Writes the preference's ordinal into two flag bits on every call.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.utils.EasyBitFlag;

/**
 * Which opponents the matchmaking prefers, sent to the queue in bits 4 and 5 of its flag.
 */
public enum QueueType {
    BALANCE,
    FAST,
    ACCURATE;

    public EasyBitFlag updateFlag(EasyBitFlag flag) {
        // BALANCE clears both bits, FAST sets bit 4, and ACCURATE sets bit 5.
        flag.updateValue(4, (ordinal() & 1) != 0);
        flag.updateValue(5, (ordinal() & 2) != 0);
        return flag;
    }
}

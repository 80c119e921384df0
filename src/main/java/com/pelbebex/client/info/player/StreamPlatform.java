/*
 * Writes the platform's ordinal into two flag bits on every call.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.utils.EasyBitFlag;

/**
 * Where the player streams, sent to the queue in bits 6 and 7 of its flag.
 */
public enum StreamPlatform {
    TWITCH,
    YOUTUBE,
    KICK;

    public EasyBitFlag updateFlag(EasyBitFlag flag) {
        // TWITCH clears both bits, YOUTUBE sets bit 6, and KICK sets bit 7.
        flag.updateValue(6, (ordinal() & 1) != 0);
        flag.updateValue(7, (ordinal() & 2) != 0);
        return flag;
    }
}

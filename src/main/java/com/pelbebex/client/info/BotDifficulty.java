/*
 * Encodes a bot difficulty into two bits of an EasyBitFlag.
 */
package com.pelbebex.client.info;

import com.pelbebex.client.utils.EasyBitFlag;

/**
 * How strong the casual queue's bot is, sent to the queue in bits 10 and 11 of its flag.
 */
public enum BotDifficulty {
    EASY,
    NORMAL,
    HARD;

    public EasyBitFlag updateFlag(EasyBitFlag flag) {
        // The ordinal bits map as follows: EASY (0) clears both bits, NORMAL (1) sets only bit 10,
        // and HARD (2) sets only bit 11.
        flag.updateValue(10, (ordinal() & 1) != 0);
        flag.updateValue(11, (ordinal() & 2) != 0);
        return flag;
    }
}

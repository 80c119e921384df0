/*
 * Packs up to 32 booleans into one int, bit i for value i, read with includeValue and set or
 * cleared with updateValue.
 */
package com.pelbebex.client.utils;

/**
 * An int read and written bit by bit: bit i holds the i-th boolean.
 */
public class EasyBitFlag {
    private int flagValue;

    public EasyBitFlag(int flagValue) {
        this.flagValue = flagValue;
    }

    public static EasyBitFlag of(boolean... values) {
        EasyBitFlag flag = new EasyBitFlag(0);
        // of(true, false, true) sets bits 0 and 2, giving 5.
        for (int i = 0; i < values.length; i++) flag.updateValue(i, values[i]);
        return flag;
    }

    public int getFlagValue() {
        return flagValue;
    }

    public void setFlagValue(int flagValue) {
        this.flagValue = flagValue;
    }

    public boolean includeValue(int index) {
        // Java masks shift counts to five bits, so index 32 reads bit 0 again.
        return (flagValue & (1 << index)) != 0;
    }

    public void updateValue(int index, boolean value) {
        if (value) flagValue |= 1 << index;
        else flagValue &= ~(1 << index);
    }
}

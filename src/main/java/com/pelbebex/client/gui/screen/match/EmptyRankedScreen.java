/*
 * Has no parent and an empty title, so it draws nothing beyond what the base screen draws.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2585;

/**
 * A blank ranked screen that holds the view while the match ends.
 */
public class EmptyRankedScreen extends RankedScreen {
    public EmptyRankedScreen() {
        super(null, new class_2585(""));
    }
}

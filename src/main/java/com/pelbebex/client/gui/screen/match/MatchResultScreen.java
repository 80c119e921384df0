package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_2588;

/**
 * The result of a private match.
 */
public class MatchResultScreen extends RankedScreen {
    private final OnlineMatch match;

    public MatchResultScreen(OnlineMatch match) {
        super(null, new class_2588("projectelo.title.match_result"));
        this.match = match;
    }

    public OnlineMatch getMatch() {
        return match;
    }
}

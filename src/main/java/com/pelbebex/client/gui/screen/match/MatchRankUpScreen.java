package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.player.PlayerTier;

import net.minecraft.class_2588;
import net.minecraft.class_437;

/**
 * Celebrates a new peak tier, then goes on to the next screen.
 */
public class MatchRankUpScreen extends RankedScreen {
    private final PlayerTier previous;
    private final PlayerTier current;

    public MatchRankUpScreen(class_437 next, PlayerTier previous, PlayerTier current) {
        super(next, new class_2588("projectelo.title.rank_up"));
        this.previous = previous;
        this.current = current;
    }

    /**
     * Only when the match raised the peak score into a higher tier.
     */
    public static boolean isAvailable(OnlineMatchResult result) {
        if (result == null || result.getUpdatedPeak().method_15442() == null || result.getUpdatedPeak().method_15441() == null) return false;
        return PlayerTier.fromScore(result.getUpdatedPeak().method_15441()).compareTo(PlayerTier.fromScore(result.getUpdatedPeak().method_15442())) > 0;
    }
}

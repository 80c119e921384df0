/*
 * Shows a tier change after a match, then moves on, through RankedScreen, to the screen given as
 * next. isAvailable decides from an OnlineMatch result whether the screen applies by comparing the
 * tiers of the two halves of the updated peak pair. method_25394 then draws the previous and
 * current tier keys joined by an arrow.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.player.PlayerTier;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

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
        // A null result, or a null half of the peak pair, means no rank-up; this check also keeps
        // fromScore from ever receiving null.
        if (result == null || result.getUpdatedPeak().method_15442() == null || result.getUpdatedPeak().method_15441() == null) return false;
        // The tier of method_15441 is compared against the tier of method_15442, so equal tiers
        // give false and a peak that moves within one tier never opens this screen.
        return PlayerTier.fromScore(result.getUpdatedPeak().method_15441()).compareTo(PlayerTier.fromScore(result.getUpdatedPeak().method_15442())) > 0;
    }

    @Override
    protected void method_25426() {
        // The single control closes the screen through method_25419. Its 200 span is centred on
        // field_22789 / 2, 40 below the tier text.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 2 + 40, 200, 20, RankedScreenTexts.DONE.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        // Both tiers are translatable keys while the arrow is literal text, so the tier names
        // follow the language setting.
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588(previous.getKey()).method_27693(" -> ").method_10852(new class_2588(current.getKey())), this.field_22789 / 2, this.field_22790 / 2, 0xFFFF55);
    }
}

package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.match.online.OnlineQueue;

import net.minecraft.class_2588;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * The queue and battle screen of a ranked or casual match: shows the last result, if any.
 */
public class MatchBattleScreen extends RankedScreen {
    private final MatchType matchType;
    @Nullable
    private final OnlineMatchResult result;
    @Nullable
    private final OnlineQueue queue;

    public MatchBattleScreen(@Nullable class_437 parent, MatchType matchType, @Nullable OnlineMatchResult result, @Nullable OnlineQueue queue) {
        super(parent, new class_2588(matchType.getKey()));
        this.matchType = matchType;
        this.result = result;
        this.queue = queue;
    }

    @Nullable
    public OnlineMatchResult getResult() {
        return result;
    }

    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
    }
}

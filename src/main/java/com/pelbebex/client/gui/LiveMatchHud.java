package com.pelbebex.client.gui;

import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.utils.EasyBitFlag;

/**
 * The HUD that shows each player's progress during a match.
 */
public class LiveMatchHud {
    /**
     * Which splits the HUD shows: bit i for the i-th split.
     */
    public static class ProgressFilter {
        public static final ProgressFilter DEFAULT = new ProgressFilter(new EasyBitFlag((1 << MatchSplit.values().length) - 1));

        private final EasyBitFlag flag;

        private ProgressFilter(EasyBitFlag flag) {
            this.flag = flag;
        }

        public static ProgressFilter fromFlags(EasyBitFlag flag) {
            return new ProgressFilter(flag);
        }

        public int toFlags() {
            return flag.getFlagValue();
        }
    }
}

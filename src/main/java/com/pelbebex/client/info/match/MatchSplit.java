/*
 * Declaration order is the order of a run, and each constant carries a display flag.
 */
package com.pelbebex.client.info.match;

/**
 * The steps of a run, in order; the first two are only starting points and are not shown.
 */
public enum MatchSplit {
    STARTED(false),
    SCOUTING(false),
    ENTER_NETHER(true),
    ENTER_BASTION(true),
    ENTER_FORTRESS(true),
    ENTER_STRONGHOLD(true),
    ENTER_END(true),
    COMPLETE_MATCH(true);

    private final boolean display;

    MatchSplit(boolean display) {
        this.display = display;
    }

    /**
     * False only for STARTED and SCOUTING.
     */
    public boolean shouldDisplay() {
        return display;
    }
}

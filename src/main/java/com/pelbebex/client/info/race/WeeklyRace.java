package com.pelbebex.client.info.race;

/**
 * The weekly race: a seed everyone plays on their own, for a ranked time or as practice.
 */
public class WeeklyRace {
    private boolean playing = false;
    private boolean practicing = false;

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPracticing() {
        return practicing;
    }

    /**
     * Played or practised.
     */
    public boolean isRunning() {
        return playing || practicing;
    }
}

package com.pelbebex.client.anticheat.replay.playback;

/**
 * How much of the replay interface is shown.
 */
public class ReplayUi {
    public enum Mode {
        FULL,
        MINIMAL,
        HIDDEN
    }
}

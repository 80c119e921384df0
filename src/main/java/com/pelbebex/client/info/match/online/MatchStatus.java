/*
 * Names each stage a match passes through and groups the active ones under `isPlaying`.
 */
package com.pelbebex.client.info.match.online;

/**
 * The stages of a match, in order.
 */
public enum MatchStatus {
    IDLE,
    START_GEN,
    COUNTDOWN,
    RUNNING,
    END;

    /**
     * From world generation until the match ends.
     */
    public boolean isPlaying() {
        return this == START_GEN || this == COUNTDOWN || this == RUNNING;
    }
}

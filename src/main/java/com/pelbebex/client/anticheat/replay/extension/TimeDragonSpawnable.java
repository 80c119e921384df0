/*
 * Lets playback set the dragon boss bar's visibility and percent, and refresh which players see
 * it.
 */
package com.pelbebex.client.anticheat.replay.extension;

/**
 * A dragon fight whose boss bar playback drives.
 */
public interface TimeDragonSpawnable {
    void replay$setBossBarVisible(boolean visible);

    void replay$setBossBarPercent(float percent);

    void replay$updateBossBarPlayers();
}

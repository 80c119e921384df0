/*
 * Lets replay code switch the camera's follow-from-behind mode on and off with one flag.
 */
package com.pelbebex.client.anticheat.replay.extension;

/**
 * A camera that can follow its entity from behind, at the replay's camera distance.
 */
public interface CinematicCamera {
    void ranked$setCinematicActive(boolean active);
}

package com.pelbebex.client.anticheat.replay.camera;

/**
 * How the replay camera moves: freely, from the focused player's eyes, or behind them.
 */
public enum CameraMode {
    FREE_CAM,
    PLAYER_CAM,
    THIRD_PERSON
}

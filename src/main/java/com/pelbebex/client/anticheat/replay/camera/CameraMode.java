/*
 * Lists the replay camera's modes in the order next cycles through them, each with a translatable
 * label.
 */
package com.pelbebex.client.anticheat.replay.camera;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

/**
 * How the replay camera moves: freely, from the focused player's eyes, or behind them.
 */
public enum CameraMode {
    FREE_CAM,
    PLAYER_CAM,
    THIRD_PERSON;

    public CameraMode next() {
        // Wraps from THIRD_PERSON back to FREE_CAM.
        return values()[(ordinal() + 1) % values().length];
    }

    public class_2561 getText() {
        // FREE_CAM, for example, uses the key ending "free_cam".
        return new class_2588("projectelo.replay.camera." + name().toLowerCase());
    }
}

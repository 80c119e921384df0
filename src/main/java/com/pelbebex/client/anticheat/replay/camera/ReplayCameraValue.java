/*
 * Static, client-wide camera settings for replay viewing. The setters keep speed and distance
 * within bounds. settle runs each tick to ease the shown distance toward the chosen one and to
 * apply the flying speed. getModeLabel formats the value used by the current PlayerCamera mode for
 * display.
 */
package com.pelbebex.client.anticheat.replay.camera;

import java.util.Locale;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * The free camera's flying speed and the third-person camera's distance, as chosen for the
 * replay. The camera comes to a new distance over a few ticks.
 */
public final class ReplayCameraValue {
    private static final float FLY_SPEED = 0.05F;

    private static double speed = 1.0;
    private static double distance = 4.0;
    private static double shownDistance = distance;

    private ReplayCameraValue() {
    }

    public static double getSpeed() {
        return speed;
    }

    public static void setSpeed(double value) {
        speed = class_3532.method_15350(value, 0.2, 4.0);
    }

    public static double getDistance() {
        return distance;
    }

    public static void setDistance(double value) {
        distance = class_3532.method_15350(value, 1.0, 32.0);
    }

    /**
     * A speed or distance as it is shown, to one decimal: "2.1", "32.0".
     */
    public static String format(double value) {
        // Locale.ROOT keeps the decimal point a dot whatever the user's locale.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * How far behind its entity the third-person camera is now.
     */
    public static double getShownDistance() {
        return shownDistance;
    }

    /**
     * The camera mode as the status row shows it, with the value that mode uses: the free camera's
     * speed, the third-person camera's distance.
     */
    public static String getModeLabel() {
        CameraMode mode = PlayerCamera.getMode();
        String name = mode.getText().getString();
        return switch (mode) {
            case FREE_CAM -> name + " " + new class_2588("projectelo.hud.cam_speed", format(speed)).getString();
            case THIRD_PERSON -> name + " " + new class_2588("projectelo.hud.zoom", format(distance)).getString();
            // PLAYER_CAM uses neither value, so it shows the name alone.
            default -> name;
        };
    }

    /**
     * Each tick the camera closes half the way to the chosen distance, and the viewer flies at the
     * chosen speed.
     */
    public static void settle() {
        // With the shown distance at 4 and the chosen one at 8, it goes to 6, then 7, then 7.5,
        // nearing 8 ever more closely.
        shownDistance += (distance - shownDistance) * 0.5;
        class_310 client = class_310.method_1551();
        // The speed scales FLY_SPEED, so a speed of 2.0 passes 0.1; nothing is set while
        // field_1724 is null.
        if (client.field_1724 != null) client.field_1724.field_7503.method_7248((float) (FLY_SPEED * speed));
    }
}

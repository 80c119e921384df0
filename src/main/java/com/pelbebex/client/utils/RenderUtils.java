/*
 * Draws a player head from one of two default skins, picked by the UUID.
 */
package com.pelbebex.client.utils;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public class RenderUtils {
    private static final class_2960 STEVE = new class_2960("textures/entity/steve.png");
    private static final class_2960 ALEX = new class_2960("textures/entity/alex.png");

    /**
     * Draws a player's face with its hat layer from the default skin that the UUID picks, the way
     * the game picks it for a player whose own skin is not loaded.
     */
    public static void renderPlayerHead(UUID uuid, class_4587 matrices, int x, int y, int width, int height) {
        // An even UUID hash picks STEVE and an odd one ALEX; both draws below use the texture
        // chosen here.
        class_310.method_1551().method_1531().method_22813((uuid.hashCode() & 1) == 0 ? STEVE : ALEX);
        class_332.method_25293(matrices, x, y, width, height, 8, 8, 8, 8, 64, 64);
        // Drawn after the face at 8,8 so this 8×8 area at 40,8 lies on top of it.
        class_332.method_25293(matrices, x, y, width, height, 40, 8, 8, 8, 64, 64);
    }
}

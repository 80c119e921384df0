package com.pelbebex.client.gui;

import net.minecraft.class_1159;
import net.minecraft.class_287;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

/**
 * Shared helpers for the winter snow effects.
 */
final class WinterSnow {

    /** 2pi as a float. */
    static final float FULL_TURN = (float) Math.PI * 2f;

    /** The vanilla snow texture; flakes are cut out of it at the offsets below. */
    static final class_2960 WEATHER_SNOW = new class_2960("textures/environment/snow.png");
    /**
     * These are U and V pixel offsets in a 64x256 texture, indexed together by flake type.
     */
    private static final int[] FLAKE_U = {23, 55, 29};
    private static final int[] FLAKE_V = {19, 15, 44};

    private WinterSnow() {}

    /** A deterministic pseudo-random value in [0, 1) for a given flake and cycle. */
    static float random(float seed, int flake, int salt) {
        // A sine hash. Subtracting the floor leaves the fraction in [0, 1), the same for equal
        // inputs.
        double value = Math.sin(seed * 12.9898 + flake * 78.233 + salt * 37.719) * 43758.5453;
        return (float) (value - Math.floor(value));
    }

    /** The sum of three sines at different frequencies and phases. */
    static float wave(float position, float phaseLong, float phaseMid, float phaseShort) {
        // The weights sum to 1.1, so the result stays within ±1.1. This keeps the 3.2*size cap
        // base positive.
        return 0.6f * class_3532.method_15374(position + phaseLong)
                + 0.33f * class_3532.method_15374(position * 2.3f + phaseMid)
                + 0.17f * class_3532.method_15374(position * 0.45f + phaseShort);
    }

    /** Adds one textured flake quad, picking its sprite from {@code typeRandom}. */
    static void addFlake(class_287 buffer, class_1159 matrix, float left, float top, float size, float typeRandom, float opacity) {
        // typeRandom must be below 1, because 1.0 would index past the arrays.
        int type = (int) (typeRandom * FLAKE_U.length);
        float u = FLAKE_U[type] / 64f;
        float v = FLAKE_V[type] / 256f;
        float uSize = 3f / 64f;
        float vSize = 3f / 256f;
        // Each flake samples a 3x3 pixel region.
        buffer.method_22918(matrix, left, top + size, 0f).method_22915(0.94f, 0.94f, 1f, opacity).method_22913(u, v + vSize).method_1344();
        buffer.method_22918(matrix, left + size, top + size, 0f).method_22915(0.94f, 0.94f, 1f, opacity).method_22913(u + uSize, v + vSize).method_1344();
        buffer.method_22918(matrix, left + size, top, 0f).method_22915(0.94f, 0.94f, 1f, opacity).method_22913(u + uSize, v).method_1344();
        buffer.method_22918(matrix, left, top, 0f).method_22915(0.94f, 0.94f, 1f, opacity).method_22913(u, v).method_1344();
    }

    /** Adds one flat-coloured quad of the cap, tinted slightly blue. */
    static void addCapQuad(class_287 buffer, class_1159 matrix, float left, float right, float top, float bottom, float light, float alpha) {
        // Blue is lifted 8% and clamped to 1.
        float blue = Math.min(1f, light * 1.08f);
        buffer.method_22918(matrix, left, bottom, 0f).method_22915(light, light, blue, alpha).method_1344();
        buffer.method_22918(matrix, right, bottom, 0f).method_22915(light, light, blue, alpha).method_1344();
        buffer.method_22918(matrix, right, top, 0f).method_22915(light, light, blue, alpha).method_1344();
        buffer.method_22918(matrix, left, top, 0f).method_22915(light, light, blue, alpha).method_1344();
    }

}

/*
 * Builds render layers that draw textured shapes into the x-ray outline target, and reads a
 * layer's texture back through accessors. The target phase switches to the x-ray buffer when a
 * layer starts and rebinds the game's framebuffer when it ends.
 */
package com.pelbebex.client.anticheat.replay.render;

import com.pelbebex.client.anticheat.replay.mixin.accessor.MultiPhaseAccessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.MultiPhaseParametersAccessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.TextureAccessor;
import com.pelbebex.client.anticheat.replay.overlay.ReplayXray;

import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4668;

import org.jetbrains.annotations.Nullable;

/**
 * The replay's own render layers: the x-ray outlines, drawn into the x-ray's outline target, and
 * the texture a layer draws with.
 */
public final class CustomRenderPhase {
    /**
     * Takes vertices and keeps none.
     */
    public static final class_4588 DISCARD = new class_4588() {
        // Every method returns this, so chained vertex calls keep working while nothing is stored.
        @Override
        public class_4588 method_22912(double x, double y, double z) {
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        // Ending a vertex has no effect either.
        @Override
        public void method_1344() {
        }
    };

    /**
     * Draws into the x-ray's outline target, then back into the game's framebuffer.
     */
    private static final class_4668.class_4678 XRAY_TARGET = new class_4668.class_4678("pelbebex_xray_target",
            ReplayXray::beginWrite, () -> class_310.method_1551().method_1522().method_1235(false));

    /**
     * Holds only static members and is not instantiated.
     */
    private CustomRenderPhase() {
    }

    /**
     * A layer that draws the shapes textured with {@code texture} as outline shapes.
     */
    public static class_1921 getXrayOutline(class_2960 texture) {
        // Each call builds a new layer around the given texture. Its texture phase is made with
        // both flags false, and its target phase sends drawing to the x-ray buffer instead of the
        // main framebuffer.
        return class_1921.method_24048("pelbebex_xray_outline", class_290.field_1575, 7, 256, class_1921.class_4688.method_23598()
                .method_23615(new class_4668.class_4683(texture, false, false))
                .method_23610(XRAY_TARGET)
                .method_23617(false));
    }

    /**
     * The texture of a layer made of phases, or null for a layer without one.
     */
    @Nullable
    public static class_2960 textureOf(class_1921 layer) {
        // A layer that is not made of phases has no parameters to read, so it gives null.
        if (!(layer instanceof MultiPhaseAccessor multiPhase)) {
            return null;
        }
        // The cast through Object lets the accessor interface be applied to the game's parameter
        // type.
        class_4668.class_4683 texture = ((MultiPhaseParametersAccessor) (Object) multiPhase.getPhases()).getTexture();
        // A phase without a texture, or a texture without an id, also gives null.
        return texture == null ? null : ((TextureAccessor) texture).getId().orElse(null);
    }
}

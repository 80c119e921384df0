package com.pelbebex.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.class_1159;
import net.minecraft.class_156;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import org.lwjgl.opengl.GL11;

/**
 * The falling snow of a transition animation. Each flake loops from above the top edge to the
 * bottom of the screen using WinterSnow's texture and flake geometry.
 */
public final class WinterTransitionSnow {
    private static final float FLAKE_SIZE = 6f;

    /**
     * Taken once, when the object is created, so every transition's animation starts from its own
     * zero.
     */
    private final long startTime = class_156.method_658();
    /** Per-transition seed so each transition's flakes fall along different paths. */
    private final float seed = new Random().nextFloat() * 1000f;

    /**
     * Draws the falling field, at least 24 flakes and more on larger screens.
     */
    public void renderFlakes(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        class_1159 matrix = matrices.method_23760().method_23761();
        // Elapsed time since construction. All timing below is derived from it.
        long now = class_156.method_658() - this.startTime;

        // One flake per 2400 scaled pixels of screen area.
        int count = Math.max(24, width * height / 2400);

        client.method_1531().method_22813(WinterSnow.WEATHER_SNOW);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(GL11.GL_QUADS, class_290.field_20887);

        for (int i = 0; i < count; i++) {
            // Each flake owns an independent fall (seeded) so the field never falls in lockstep.
            long duration = 3500L + (long) (WinterSnow.random(this.seed, i, 0) * 3000f);
            // This shifts each flake by up to one whole fall, so the flakes start at staggered
            // heights. Without it, every flake would enter at the top at the same instant.
            long time = now + (long) (WinterSnow.random(this.seed, i, 1) * duration);
            int cycle = (int) (time / duration);
            float progress = (time % duration) / (float) duration;

            float swayPhase = WinterSnow.random(this.seed, i, 2) * WinterSnow.FULL_TURN;
            // Two full sine periods over one fall, since progress times 4π reaches 4π at the
            // bottom. For example, at progress 0.25 the phase is π plus swayPhase.
            float swayAngle = progress * 2f * WinterSnow.FULL_TURN + swayPhase;
            float horizontal = class_3532.method_15374(swayAngle) * 6f;
            float originX = WinterSnow.random(this.seed, i, cycle + 3) * width + horizontal;
            // The flake falls from -6, hidden above the top edge, to exactly the bottom edge. For
            // a height of 240 it runs from -6 to 240.
            float originY = progress * (height + 6f) - FLAKE_SIZE;
            float glyph = WinterSnow.random(this.seed, i, cycle + 4);

            WinterSnow.addFlake(buffer, matrix, originX, originY, FLAKE_SIZE, glyph, 1f);
        }

        // All flakes are batched into one buffer and submitted together here. Blend is disabled
        // only after the draw.
        class_289.method_1348().method_1350();
        RenderSystem.disableBlend();
    }
}

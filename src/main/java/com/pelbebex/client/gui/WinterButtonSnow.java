/*
 * Draws winter snow on a single button: a wavy cap along its top edge and small flakes that fall
 * inside the button while it is active and hovered. The cap is built as one depth per physical
 * pixel column and cached until the size or scale changes. render is called every frame with the
 * button's bounds and state. It draws the cap, then updates the fall state: fallStart marks when
 * flakes began and fallEnd when hovering stopped, after which flakes finish their cycles for up to
 * LONGEST_FALL before the fall is cleared. Each flake's timing and position come from
 * WinterSnow.random seeded by phaseLong, so the same moment always gives the same picture.
 */
package com.pelbebex.client.gui;

import com.pelbebex.client.gui.replay.widget.ReplayPressableWidget;
import com.pelbebex.client.gui.widget.BannerCardWidget;
import com.pelbebex.client.gui.widget.FreeSizeTexturedButtonWidget;
import com.pelbebex.queui.gui.widget.QueUITabListWidget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.class_1159;
import net.minecraft.class_156;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_344;
import net.minecraft.class_3532;
import net.minecraft.class_4264;
import org.lwjgl.opengl.GL11;

/**
 * A snow cap drawn along the top of one button, with flakes falling over it while the button is
 * hovered.
 */
public final class WinterButtonSnow {

    /** How long flakes keep being drawn after the button stops being hovered. */
    private static final long LONGEST_FALL = 2000L;

    /** Per-button phases, seeded from the button's position and width, so neighbouring caps differ. */
    private final float phaseLong;
    private final float phaseMid;
    private final float phaseShort;

    /** Drip length factors for the left and right halves of the cap. */
    private final float dripLeft;
    private final float dripRight;

    /** When the current fall began, or -1 while no fall is running. */
    private long fallStart = -1L;

    /** When the current fall stopped, or -1 while that fall is still live. */
    private long fallEnd = -1L;

    /** Per flake, a fall cycle to skip because it began while the fall was stopped; -1 for none. */
    private int[] hiddenCycles = null;

    /** Cached cap shape, rebuilt when the size or the pixel step changes. */
    private float[] capDepths = null;
    private int capWidth;
    private int capHeight;
    private float capStep;

    public WinterButtonSnow(int x, int y, int width) {
        // A button with the same x, y and width always gets the same seed, so its cap keeps its
        // shape between frames. The phases fall in [0, 2π) and the drip factors in [2.5, 6).
        Random random = new Random(x * 341873128712L + y * 132897987541L + width);
        this.phaseLong = random.nextFloat() * WinterSnow.FULL_TURN;
        this.phaseMid = random.nextFloat() * WinterSnow.FULL_TURN;
        this.phaseShort = random.nextFloat() * WinterSnow.FULL_TURN;
        this.dripLeft = 2.5f + random.nextFloat() * 3.5f;
        this.dripRight = 2.5f + random.nextFloat() * 3.5f;
    }

    /** Only pressable widgets that are not one of these custom-drawn kinds get snow. */
    public static boolean appliesTo(class_339 widget) {
        return widget instanceof class_4264
                && !(widget instanceof BannerCardWidget)
                && !((Object) widget instanceof class_344)
                && !(widget instanceof FreeSizeTexturedButtonWidget)
                && !(widget instanceof ReplayPressableWidget)
                && !((Object) widget instanceof QueUITabListWidget.TabButton);
    }

    public void render(class_1159 matrix, int x, int y, int width, int height, float freeze, boolean active, boolean hovered) {
        drawCap(matrix, x, y, width, height, freeze, active);

        long now = class_156.method_658();
        if (active && hovered) {
            // A fresh fall starts on the first hover, or on the first hover after the previous
            // fall was cleared, and drops any hidden cycles left from before.
            if (this.fallStart < 0L) {
                this.fallStart = now;
                this.hiddenCycles = null;
            } else if (this.fallEnd >= 0L) {
                // Hovering came back before the fall was cleared, so the timeline continues from
                // the old fallStart. Cycles that began during the pause are hidden, or their
                // flakes would appear mid-fall.
                hideFlakesStartedWhileStopped(width, now - this.fallStart);
            }
            this.fallEnd = -1L;
        } else if (this.fallStart >= 0L) {
            if (this.fallEnd < 0L) {
                this.fallEnd = now;
            }
            // Flake periods are below 2000 ms, so by this point every cycle begun before the stop
            // has finished; clearing fallStart makes the next hover start anew.
            if (now - this.fallEnd > LONGEST_FALL) {
                this.fallStart = -1L;
            }
        }

        if (this.fallStart >= 0L) {
            drawFlakes(matrix, x, y, width, height, freeze, now - this.fallStart);
        }
    }

    private void drawCap(class_1159 matrix, int x, int y, int width, int height, float freeze, boolean active) {
        // One step is one physical pixel in GUI units: at a scale factor of 2, step is 0.5 and a
        // button 200 wide gets 400 columns.
        float step = 1f / (float) class_310.method_1551().method_22683().method_4495();
        float[] depths = capDepths(width, height, step);

        float snow = active ? 0.94f : 0.49f;
        float shade = active ? 0.84f : 0.42f;

        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();

        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(GL11.GL_QUADS, class_290.field_1576);
        for (int column = 0; column < depths.length; column++) {
            float depth = depths[column];
            if (depth <= 0f) {
                continue;
            }
            float left = x + column * step;
            // The bottom 0.9 units of each column take the darker shade, and a column shallower
            // than 0.9 is all shade. Example: depth 3 gives snow from y to y+2.1 and shade from
            // there to y+3.
            float split = y + Math.max(0f, depth - 0.9f);
            WinterSnow.addCapQuad(buffer, matrix, left, left + step, y, split, snow, freeze);
            WinterSnow.addCapQuad(buffer, matrix, left, left + step, split, y + depth, shade, freeze);
        }
        class_289.method_1348().method_1350();

        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    /**
     * Depth of the cap for every physical-pixel column: a wavy base, deeper drips near both ends,
     * and rounded-off edges.
     */
    private float[] capDepths(int width, int height, float step) {
        if (this.capDepths != null && this.capWidth == width && this.capHeight == height && this.capStep == step) {
            return this.capDepths;
        }

        // For a 200 by 20 button: size is clamped to 1, lumps is 12.5 waves across, dripLength is
        // 1, and the drips peak 1.7 units in from each end.
        float size = class_3532.method_15363(Math.min(width, height) / 20f, 0.6f, 1.0f);
        float lumps = Math.max(1.5f, width / 16f);
        float dripLength = size * class_3532.method_15363(width / 100f, 0.35f, 1f);
        float dripPeak = 1.7f * size;
        float dripSpread = 1.25f * size;

        float[] depths = new float[(int) (width / step)];
        for (int column = 0; column < depths.length; column++) {
            float offset = column * step;
            float depth = size * (3.2f + WinterSnow.wave(
                    WinterSnow.FULL_TURN * lumps * offset / width, this.phaseLong, this.phaseMid, this.phaseShort));

            float edgeDistance = Math.min(offset, width - offset);
            float fromPeak = (edgeDistance - dripPeak) / dripSpread;
            float drip = (float) Math.exp(-fromPeak * fromPeak)
                    * (1f + 0.2f * class_3532.method_15374(edgeDistance * 3.1f + this.phaseShort));
            depth += dripLength * (offset < width / 2f ? this.dripLeft : this.dripRight) * drip;

            // Within 1.6 times size of either end, the depth is scaled by sqrt(1 - edge²), which
            // rounds the corners like a quarter circle and brings the very ends to 0.
            float edge = 1f - Math.min(1f, edgeDistance / (1.6f * size));
            depths[column] = depth * class_3532.method_15355(1f - edge * edge);
        }
        this.capDepths = depths;
        this.capWidth = width;
        this.capHeight = height;
        this.capStep = step;
        return depths;
    }

    private void drawFlakes(class_1159 matrix, int x, int y, int width, int height, float freeze, long elapsed) {
        int flakes = flakeCount(width);
        long stoppedAt = this.fallEnd < 0L ? Long.MAX_VALUE : this.fallEnd - this.fallStart;

        class_310.method_1551().method_1531().method_22813(WinterSnow.WEATHER_SNOW);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(GL11.GL_QUADS, class_290.field_20887);
        for (int flake = 0; flake < flakes; flake++) {
            long period = flakePeriod(flake);
            long sinceStart = flakeSinceStart(flake, period, elapsed);
            if (sinceStart < 0L) {
                continue;
            }

            int cycle = (int) (sinceStart / period);
            // elapsed minus sinceStart is the flake's delay, so this cycle began at delay plus
            // cycle times period after fallStart. Example: with period 1500, delay 300 and a stop
            // at 2000, cycle 1 starts at 1800 and finishes, while cycle 2 would start at 3300 and
            // is skipped.
            if (elapsed - sinceStart + (long) cycle * period > stoppedAt) {
                continue;
            }
            if (this.hiddenCycles != null && flake < this.hiddenCycles.length && this.hiddenCycles[flake] == cycle) {
                continue;
            }

            float progress = (float) (sinceStart % period) / period;
            float sway = class_3532.method_15374(progress * WinterSnow.FULL_TURN
                    + WinterSnow.random(this.phaseLong, flake, 2) * WinterSnow.FULL_TURN);
            float left = x + 3f + WinterSnow.random(this.phaseLong, flake, cycle + 3) * (width - 9f) + sway;
            float top = y + 3f + progress * (height - 8f);

            // Fades out over the last 20% of each cycle: at progress 0.9 the opacity is half of
            // freeze.
            float opacity = freeze * Math.min(1f, (1f - progress) / 0.2f);
            WinterSnow.addFlake(buffer, matrix, left, top, 3f, WinterSnow.random(this.phaseLong, flake, cycle + 4), opacity);
        }
        class_289.method_1348().method_1350();

        RenderSystem.disableBlend();
    }

    /**
     * When hovering resumes, marks each flake's current cycle as hidden if that cycle began after
     * the fall had stopped.
     */
    private void hideFlakesStartedWhileStopped(int width, long elapsed) {
        int flakes = flakeCount(width);
        if (this.hiddenCycles == null || this.hiddenCycles.length != flakes) {
            this.hiddenCycles = new int[flakes];
            Arrays.fill(this.hiddenCycles, -1);
        }

        long stoppedAt = this.fallEnd - this.fallStart;
        for (int flake = 0; flake < flakes; flake++) {
            long period = flakePeriod(flake);
            long sinceStart = flakeSinceStart(flake, period, elapsed);
            // Only the cycle running at the moment of resuming is hidden; later cycles of the same
            // flake draw normally.
            if (sinceStart >= 0L && elapsed - sinceStart + (long) (int) (sinceStart / period) * period > stoppedAt) {
                this.hiddenCycles[flake] = (int) (sinceStart / period);
            }
        }
    }

    private static int flakeCount(int width) {
        // One flake per 20 units of width, at least 2: a width of 200 gives 10 and a width of 30
        // gives 2.
        return Math.max(2, width / 20);
    }

    private long flakePeriod(int flake) {
        // Between 1100 ms and just under 2000 ms, fixed for each flake.
        return 1100L + (long) (WinterSnow.random(this.phaseLong, flake, 0) * 900f);
    }

    private long flakeSinceStart(int flake, long period, long elapsed) {
        // Each flake waits a fixed delay, from 0 up to its period, before its first cycle; a
        // negative result means it has not started yet.
        return elapsed - (long) (WinterSnow.random(this.phaseLong, flake, 1) * period);
    }

}

/*
 * Draws a full-screen cover that sweeps in over the current screen, runs a callback while the
 * screen is hidden, then sweeps away to show what the callback set up. fadeIn starts the in
 * animation and fadeOut the out one, called either by render once the in animation ends with
 * autoFadeOut set, or by the caller. render plays whichever animation has started, runs the
 * callback on the first out frame and closes the overlay when the out animation ends. Each sweep
 * stacks a pale band, a scissored coloured layer with the icon and optional snow, and gradient
 * edges from drawSoftEdge.
 */
package com.pelbebex.client.gui;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.queui.gui.animate.AnimationPackage;
import com.pelbebex.queui.gui.animate.QueUIAnimation;
import com.pelbebex.queui.gui.animate.type.EasingType;
import com.pelbebex.queui.utils.ScissorStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.function.Consumer;

import net.minecraft.class_1109;
import net.minecraft.class_1159;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4071;
import net.minecraft.class_4587;
import org.lwjgl.opengl.GL11;

public class RankedTransitionOverlay extends class_4071 {
    private final AnimationPackage inAnimation;
    private final AnimationPackage outAnimation;
    /**
     * Receives this overlay; render calls it once, on the first out frame, while the cover still
     * hides the screen.
     */
    private final Consumer<RankedTransitionOverlay> transition;
    /**
     * When false, the caller must call fadeOut itself, for example once isFadeInFinished returns
     * true.
     */
    private final boolean autoFadeOut;
    private final WinterTransitionSnow winterSnow;
    /**
     * Limits the callback to one call, though the out animation renders over many frames.
     */
    private boolean transited = false;

    public RankedTransitionOverlay(Consumer<RankedTransitionOverlay> transition, boolean autoFadeOut) {
        this.transition = transition;
        this.autoFadeOut = autoFadeOut;
        // Null unless the winter theme is on and the transition type is not OFF; each use checks
        // for null.
        this.winterSnow = SpeedRunOption.getOption(RankedOptions.WINTER_THEME) && SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE) != RankedOptions.TransitionType.OFF ? new WinterTransitionSnow() : null;

        // With OFF, both animations are short and draw only the current screen, so the in,
        // transition and out sequence and its callback still run.
        if (SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE) == RankedOptions.TransitionType.OFF) {
            this.inAnimation = new AnimationPackage.Builder().add(new QueUIAnimation(10) {
                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();
                    if (client.field_1755 != null) client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                }
            }).build();
            this.outAnimation = new AnimationPackage.Builder().add(new QueUIAnimation(10) {
                @Override
                public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                    class_310 client = class_310.method_1551();
                    if (client.field_1755 != null) client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                }
            }).build();
            return;
        }

        // The pale layer sweeps in from the left; after 20% of the progress the coloured layer
        // follows, and the icon slides from 30 pixels left of centre to the centre.
        this.inAnimation = new AnimationPackage.Builder().add(new QueUIAnimation(500) {
            @Override
            public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                class_310 client = class_310.method_1551();
                // Worked example, before easing: at progress 0.6 the pale input is min(1, 0.75) =
                // 0.75 and the coloured input is (0.6 - 0.2) / 0.8 = 0.5, so the pale band leads.
                float frameProgress = getProgress();
                float greenProgress = greenInEase(frameProgress);
                int width = client.method_22683().method_4486();
                int height = client.method_22683().method_4502();

                if (client.field_1755 != null) {
                    client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                }

                RenderSystem.pushMatrix();
                // Lifts the overlay's drawing 200 units in depth above the screen drawn just
                // before; the push and pop keep this shift out of later drawing.
                RenderSystem.translatef(0, 0, 200);
                // The pale edge travels width plus PALE_FADE_WIDTH so that its fading band fully
                // clears the right border, and the factor 1.25 makes it arrive by progress 0.8.
                drawPaleLayer(matrixStack, width, height, (int) ((width + PALE_FADE_WIDTH) * EasingType.EASE_OUT.ease(Math.min(1f, frameProgress * 1.25f), 2f)), (int) (width * greenProgress), false);

                if (frameProgress > 0.2f) {
                    ScissorStack.push(matrixStack, 0, 0, (int) (width * greenProgress), height);
                    class_332.method_25294(matrixStack, 0, 0, width, height, layerColor());
                    if (winterSnow != null) winterSnow.renderFlakes(matrixStack);
                    client.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
                    int offset = (int) ((1f - greenProgress) * -iconAnimationOffset);
                    class_332.method_25293(matrixStack, (width - 138) / 2 + offset, (height - 120) / 2, 138, 120, 0, 0, 23, 20, 23, 20);
                    drawInnerFade(matrixStack, (int) (width * greenProgress), width, height, false);

                    ScissorStack.pop();
                }
                RenderSystem.popMatrix();
            }
        }).build();

        // Mirrors the in animation: the coloured layer's left edge runs right and finishes at
        // progress 0.8, and the pale layer trails it from progress 0.2, uncovering the screen from
        // the left.
        this.outAnimation = new AnimationPackage.Builder().add(new QueUIAnimation(500) {
            @Override
            public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                class_310 client = class_310.method_1551();
                float frameProgress = getProgress();
                float greenProgress = greenOutEase(Math.min(1f, frameProgress * 1.25f));
                int width = client.method_22683().method_4486();
                int height = client.method_22683().method_4502();

                if (client.field_1755 != null) {
                    client.field_1755.method_25394(matrixStack, mouseX, mouseY, client.method_1534());
                }

                RenderSystem.pushMatrix();
                RenderSystem.translatef(0, 0, 200);
                float paleProgress = EasingType.EASE_IN.ease(Math.max(0f, (frameProgress - 0.2f) / 0.8f), 2f);
                drawPaleLayer(matrixStack, width, height, (int) ((width + PALE_FADE_WIDTH) * paleProgress), (int) (width * greenProgress), true);

                // From progress 0.8 the coloured edge is at the right border, so the clipped area
                // is empty and drawing is skipped.
                if (frameProgress < 0.8f) {
                    ScissorStack.push(matrixStack, (int) (width * greenProgress), 0, width, height);
                    class_332.method_25294(matrixStack, 0, 0, width, height, layerColor());
                    if (winterSnow != null) winterSnow.renderFlakes(matrixStack);
                    client.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
                    int offset = (int) (greenProgress * iconAnimationOffset);
                    class_332.method_25293(matrixStack, (width - 138) / 2 + offset, (height - 120) / 2, 138, 120, 0, 0, 23, 20, 23, 20);
                    drawInnerFade(matrixStack, (int) (width * greenProgress), width, height, true);

                    ScissorStack.pop();
                }
                RenderSystem.popMatrix();
            }
        }).build();
    }

    private static final int iconAnimationOffset = 30;
    private static final int PALE_FADE_WIDTH = 48;
    private static final int INNER_FADE_WIDTH = 64;

    private static int layerColor() {
        return SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE) == RankedOptions.TransitionType.MONOCHROME ? 0xFF000000 : 0xFF8CC32D;
    }

    /**
     * Holds at 0 for the first 20% of the in animation, then eases over the remaining 80%.
     */
    private static float greenInEase(float progress) {
        if (progress <= 0.2f) return 0f;
        return EasingType.EASE_OUT.ease((progress - 0.2f) / 0.8f, 2f);
    }

    private static float greenOutEase(float progress) {
        return EasingType.EASE_IN.ease(progress, 2f);
    }

    /**
     * Draws the pale colour solid across the coloured layer's side, and as a band that fades from
     * opaque at the coloured edge to clear at the pale edge. Returns early when the pale edge is
     * not beyond the coloured edge, as at the start of the out animation, where both are 0.
     */
    private static void drawPaleLayer(class_4587 matrices, int width, int height, int paleEdge, int greenEdge, boolean greenOnRight) {
        if (greenOnRight ? paleEdge >= greenEdge : paleEdge <= greenEdge) return;
        int color = SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE) == RankedOptions.TransitionType.MONOCHROME ? 0xFF000000 : 0xFFE1E5D8;
        if (greenOnRight) {
            class_332.method_25294(matrices, greenEdge, 0, width, height, color);
        } else {
            class_332.method_25294(matrices, 0, 0, greenEdge, height, color);
        }
        int solidEdge = Math.min(paleEdge, greenEdge), fadeEdge = Math.max(paleEdge, greenEdge);
        drawSoftEdge(matrices, solidEdge, fadeEdge, height, color, greenOnRight ? 0f : 1f, greenOnRight ? 1f : 0f);
    }

    private static void drawInnerFade(class_4587 matrices, int edge, int width, int height, boolean fadeRightward) {
        // Example: with width 640, an edge at 32 gives strength 0.5 and an edge at 320 gives 1. An
        // edge at either border gives 0, so the band vanishes when the layer is empty or complete.
        float strength = Math.min(1f, Math.min(edge, width - edge) / (float) INNER_FADE_WIDTH);
        // The band lies inside the covered part, beside its moving edge and opaque there, so the
        // snow and icon blend into the fill near that edge.
        if (fadeRightward) {
            drawSoftEdge(matrices, edge, edge + INNER_FADE_WIDTH, height, layerColor(), strength, 0f);
        } else {
            drawSoftEdge(matrices, edge - INNER_FADE_WIDTH, edge, height, layerColor(), 0f, strength);
        }
    }

    private static void drawSoftEdge(class_4587 matrices, float left, float right, int height, int color, float leftAlpha, float rightAlpha) {
        // Only the colour's RGB bytes are used; the alpha comes from leftAlpha and rightAlpha.
        float red = ((color >> 16) & 0xFF) / 255f, green = ((color >> 8) & 0xFF) / 255f, blue = (color & 0xFF) / 255f;
        class_1159 matrix = matrices.method_23760().method_23761();
        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableAlphaTest();
        // Smooth shading blends the vertex alphas across the quad, and with the alpha test off the
        // nearly clear end is not discarded.
        RenderSystem.shadeModel(GL11.GL_SMOOTH);

        class_287 buffer = class_289.method_1348().method_1349();
        buffer.method_1328(GL11.GL_QUADS, class_290.field_1576);
        // The right vertices take rightAlpha and the left ones leftAlpha, which gives a horizontal
        // gradient over the full height.
        buffer.method_22918(matrix, right, 0, 0).method_22915(red, green, blue, rightAlpha).method_1344();
        buffer.method_22918(matrix, left, 0, 0).method_22915(red, green, blue, leftAlpha).method_1344();
        buffer.method_22918(matrix, left, height, 0).method_22915(red, green, blue, leftAlpha).method_1344();
        buffer.method_22918(matrix, right, height, 0).method_22915(red, green, blue, rightAlpha).method_1344();
        class_289.method_1348().method_1350();

        RenderSystem.shadeModel(GL11.GL_FLAT);
        RenderSystem.enableAlphaTest();
        RenderSystem.disableBlend();
        RenderSystem.enableTexture();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The out branch comes first, so after fadeOut the in animation is no longer drawn; if
        // neither animation has started, nothing is drawn.
        if (outAnimation.isStarted()) {
            if (!transited) {
                transited = true;
                transition.accept(this);
            }
            outAnimation.render(matrices, mouseX, mouseY);
            if (outAnimation.isDone()) {
                close();
            }
        } else if (inAnimation.isStarted()) {
            inAnimation.render(matrices, mouseX, mouseY);
            // Starting the out animation here makes the next frame take the out branch and run the
            // callback.
            if (inAnimation.isDone() && autoFadeOut) {
                fadeOut();
            }
        }
    }

    /**
     * Clears the client's overlay slot, which removes this overlay.
     */
    public void close() {
        class_310.method_1551().method_18502(null);
    }

    /**
     * Starts the in animation and plays a sound; until this or fadeOut is called, render draws
     * nothing.
     */
    public void fadeIn() {
        inAnimation.start();
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3417.field_14561, 1f, 2f));
    }

    public boolean isFadeInFinished() {
        return inAnimation.isDone();
    }

    public void fadeOut() {
        outAnimation.start();
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3417.field_14641, 1f, 2f));
    }
}

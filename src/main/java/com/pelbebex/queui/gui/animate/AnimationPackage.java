/*
 * Runs a built list of steps in order: start begins only the first, and render starts each later
 * step on the first frame after the one before it is done, then draws whichever step is current.
 */
package com.pelbebex.queui.gui.animate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_4587;

/**
 * Animations played one after another; each starts when the one before it is done.
 */
public class AnimationPackage {
    private final List<QueUIAnimation> animations;
    private int current = 0;

    private AnimationPackage(List<QueUIAnimation> animations) {
        this.animations = animations;
    }

    public void start() {
        current = 0;
        // Needs at least one animation; an empty package throws IndexOutOfBoundsException here, in
        // isStarted and in render.
        animations.get(0).start();
    }

    public boolean isStarted() {
        return animations.get(0).isStarted();
    }

    public boolean isDone() {
        return current == animations.size() - 1 && animations.get(current).isDone();
    }

    public void render(class_4587 matrixStack, int mouseX, int mouseY) {
        if (!isStarted()) return;
        if (animations.get(current).isDone() && current < animations.size() - 1) animations.get(++current).start();
        animations.get(current).render(matrixStack, mouseX, mouseY);
    }

    public static class Builder {
        private final List<QueUIAnimation> animations = new ArrayList<>();

        public Builder add(QueUIAnimation animation) {
            animations.add(animation);
            return this;
        }

        public AnimationPackage build() {
            // The package keeps this list itself, not a copy, so later adds still reach it.
            return new AnimationPackage(animations);
        }
    }
}

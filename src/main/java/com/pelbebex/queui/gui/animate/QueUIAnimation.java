/*
 * Base for timed steps: start stamps the time from class_156.method_658, and progress is elapsed
 * time over duration, capped at 1, which subclasses draw from.
 */
package com.pelbebex.queui.gui.animate;

import net.minecraft.class_156;
import net.minecraft.class_4587;

/**
 * One timed step of an animation: its progress runs from 0 to 1 over its duration once started.
 */
public abstract class QueUIAnimation {
    private final int duration;
    private long startTime = -1L;

    public QueUIAnimation(int duration) {
        this.duration = duration;
    }

    public abstract void render(class_4587 matrixStack, int mouseX, int mouseY);

    public void start() {
        startTime = class_156.method_658();
    }

    public boolean isStarted() {
        return startTime >= 0L;
    }

    public float getProgress() {
        if (!isStarted()) return 0f;
        // Duration 200 with 50 elapsed gives 0.25; calling start again restarts from 0.
        return Math.min(1f, (class_156.method_658() - startTime) / (float) duration);
    }

    public boolean isDone() {
        return getProgress() >= 1f;
    }
}

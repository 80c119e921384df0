/*
 * Bends linear progress with a power curve for smoother motion.
 */
package com.pelbebex.queui.gui.animate.type;

/**
 * How an animation's progress is shaped: slow at the start (in) or slow at the end (out).
 */
public enum EasingType {
    EASE_IN,
    EASE_OUT;

    /**
     * Maps a progress from 0 to 1 onto its eased value; a higher power bends the curve more.
     */
    public float ease(float progress, float power) {
        return switch (this) {
            // At progress 0.5 and power 2, EASE_IN gives 0.25 and EASE_OUT gives 0.75.
            case EASE_IN -> (float) Math.pow(progress, power);
            case EASE_OUT -> 1f - (float) Math.pow(1f - progress, power);
        };
    }
}

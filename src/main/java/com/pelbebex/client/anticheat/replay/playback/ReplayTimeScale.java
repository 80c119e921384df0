/*
 * Static state read by entity and rendering code. tick must run once per client tick to refresh
 * the stored step values, and with no processor every value falls back to 1.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1297;

/**
 * How fast replayed time runs for an entity: the playback speed, 0 while paused, 1 outside a
 * replay. Each client tick it notes how far the replay got, for the frames until the next one.
 */
public class ReplayTimeScale {
    private static float stepProgress = 1.0F;
    private static float frameStep = 1.0F;

    public static float of(class_1297 entity) {
        // Reads the processor live on each call, not the values stored by tick.
        return PelbeBexClient.getReplayProcessor().map(processor -> processor.isPaused() ? 0.0F : processor.getPlaybackSpeed()).orElse(1.0F);
    }

    public static void tick() {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        stepProgress = processor == null ? 1.0F : processor.getStepProgress();
        // Loading counts as stopped for the frame step only; of still reports the playback speed
        // while loading.
        frameStep = processor == null ? 1.0F : processor.isPaused() || processor.isLoading() ? 0.0F : processor.getPlaybackSpeed();
    }

    /**
     * How much of the next recorded tick is already played, 0 to 1.
     */
    public static float getStepProgress() {
        return stepProgress;
    }

    /**
     * Recorded ticks a frame moves on.
     */
    public static float getFrameStep() {
        return frameStep;
    }
}

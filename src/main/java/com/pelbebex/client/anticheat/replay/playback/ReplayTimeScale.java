package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;

import net.minecraft.class_1297;

/**
 * How fast replayed time runs for an entity: the playback speed, 0 while paused, 1 outside a
 * replay.
 */
public class ReplayTimeScale {
    public static float of(class_1297 entity) {
        return PelbeBexClient.getReplayProcessor().map(processor -> processor.isPaused() ? 0.0F : processor.getPlaybackSpeed()).orElse(1.0F);
    }
}

package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;

/**
 * The paths the recorded players walked, as far back as the trail setting reaches.
 */
public final class PathTrails {
    private static final Map<UUID, Deque<class_243>> TRAILS = new ConcurrentHashMap<>();

    private PathTrails() {
    }

    /**
     * Adds where each player is now; a limited trail drops what is older than its length.
     */
    public static void tick() {
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
            for (OpponentPlayerTracker tracker : processor.getActiveTrackers()) {
                Deque<class_243> trail = TRAILS.computeIfAbsent(tracker.getUuid(), uuid -> new ArrayDeque<>());
                trail.addLast(tracker.getReplayPlayerTracker().getEntityTracker().getTarget().method_19538());
                while (!ReplaySettings.isPathTrailUnlimited() && trail.size() > ReplaySettings.getPathTrailSeconds() * 20) trail.removeFirst();
            }
        });
    }
}

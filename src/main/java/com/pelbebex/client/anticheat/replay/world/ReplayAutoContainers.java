/*
 * Each tick, reads the focused opponent's open container type at its current tick. When that type
 * changes, it opens or closes the replay inventory screen, with -1 meaning no container or no
 * focused player.
 */
package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.gui.replay.ReplayInventoryScreen;

import net.minecraft.class_310;

/**
 * With the setting on, the inventory opens when the focused player opens a container and closes
 * when they close it.
 */
public final class ReplayAutoContainers {
    /**
     * The last type seen; tick acts only when it changes.
     */
    private static int lastContainer = -1;

    private ReplayAutoContainers() {
    }

    public static void reset() {
        lastContainer = -1;
    }

    public static void tick() {
        int container = PelbeBexClient.getReplayProcessor().flatMap(processor -> processor.getFocusedTracker())
                .map(tracker -> tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks()))
                .map(ReplayPlayerState::getContainerType).orElse(-1);
        // Recorded even with the setting off, so turning the setting on later reacts only to the
        // next change.
        if (container == lastContainer) return;
        lastContainer = container;
        class_310 client = class_310.method_1551();
        if (!ReplaySettings.isAutoOpenContainers()) return;
        // Opens only when no other screen is up, and closes only its own replay screen.
        if (container != -1 && client.field_1755 == null) client.method_1507(new ReplayInventoryScreen(null));
        else if (container == -1 && client.field_1755 instanceof ReplayInventoryScreen) client.method_1507(null);
    }
}

/*
 * For each active tracker, labels its replayed player entity with the player's nickname and sets
 * the label's visibility from the name-tag setting, so a change to the setting shows on the next
 * update.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_2585;

/**
 * The recorded players' names over their heads, while the setting shows them.
 */
public final class ReplayNameTags {
    private ReplayNameTags() {
    }

    public static void update() {
        PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
            for (OpponentPlayerTracker tracker : processor.getActiveTrackers()) {
                ReplayPlayerEntity player = tracker.getReplayPlayerTracker().getEntityTracker().getTarget();
                // The label is set on every call, hidden or not, so it is already right when the
                // setting turns on.
                player.method_5665(new class_2585(tracker.getPlayer().getNickname()));
                player.method_5880(ReplaySettings.isShowNameTags());
            }
        });
    }
}

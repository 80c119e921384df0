/*
 * Fetches the focused tracker from the replay processor on every call and asks it for the player
 * state at its current tick, so callers drawing each frame always get fresh state. isVisible() and
 * getInventoryStack() both build on getFocusedState(), and ReplayCounters and
 * ReplayInventoryScreen read through them.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * The focused recorded player's status as the replay's HUD shows it.
 */
public final class ReplayStatusHud {
    private ReplayStatusHud() {
    }

    /**
     * Shown while replaying a focused player, unless the game's HUD or the replay interface is
     * hidden.
     */
    public static boolean isVisible() {
        // All four must hold: a replay is running, the game's HUD is not hidden, the replay
        // interface is not HIDDEN, and a focused state exists.
        return ReplayProcessor.isReplaying() && !class_310.method_1551().field_1690.field_1842
                && ReplayUi.getMode() != ReplayUi.Mode.HIDDEN && getFocusedState() != null;
    }

    /** The focused player's state at the current tick, or null before it has one. */
    @Nullable
    public static ReplayPlayerState getFocusedState() {
        // No processor, no focused tracker, or no state at the current tick all yield null.
        return PelbeBexClient.getReplayProcessor().flatMap(ReplayProcessor::getFocusedTracker)
                .map(tracker -> tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks())).orElse(null);
    }

    /** The stack in the focused player's slot (36-39 armour, 40 offhand), empty when none. */
    public static class_1799 getInventoryStack(int slot) {
        ReplayPlayerState state = getFocusedState();
        ReplayItemSlot item = state == null ? null : state.getInventory().get(slot);
        // A missing state or an empty slot gives the empty stack constant rather than null.
        return item == null ? class_1799.field_8037 : item.toStack();
    }
}

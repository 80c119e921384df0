package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

/**
 * What playback shows of the dragon fight the focused player is in.
 */
public final class DragonOverlay {
    private DragonOverlay() {
    }

    /**
     * Only while the focused player is in the End, and not with ghosts alone.
     */
    public static boolean isAvailable() {
        return PelbeBexClient.getReplayProcessor().filter(processor -> !processor.isGhostMode()).flatMap(processor -> processor.getFocusedTracker())
                .map(tracker -> tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks()))
                .map(ReplayPlayerState::getWorldType).orElse(null) == WorldTypes.END;
    }
}

/*
 * A snapshot of timeline markers built by of. For each playback player, each world entry whose
 * world type maps to a split in SPLITS becomes a marker. The marker holds the entry's tick, the
 * split's translated name and the player's UUID. The snapshot is not updated after it is built;
 * TimeSliderWidget builds a new one when the timeline end changes.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.info.match.MatchSplit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2588;

/**
 * The points marked on the timeline: the tick each player first reached the Nether and the End.
 */
public final class TimelineMarkers {
    /**
     * Only the Nether and the End map to splits, so entries for any other world type produce no
     * marker.
     */
    private static final Map<WorldTypes, MatchSplit> SPLITS = Map.of(WorldTypes.NETHER, MatchSplit.ENTER_NETHER,
            WorldTypes.END, MatchSplit.ENTER_END);

    private final List<Marker> markers;

    private TimelineMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    public static TimelineMarkers of(ReplayPlayback playback) {
        List<Marker> markers = new ArrayList<>();
        for (ReplayPlayer player : playback.getPlayers()) {
            playback.getWorldEntries(player.getUuid()).forEach((world, tick) -> {
                MatchSplit split = SPLITS.get(world);
                if (split != null) {
                    // The label is translated when the markers are built, so a language change
                    // shows only after the next rebuild.
                    String label = new class_2588("projectelo.split." + split.name().toLowerCase()).getString();
                    markers.add(new Marker(tick, label, player.getUuid()));
                }
            });
        }
        // Markers come in player order, then in the iteration order of each player's world-entry
        // map.
        return new TimelineMarkers(markers);
    }

    public List<Marker> getMarkers() {
        return this.markers;
    }

    public static class Marker {
        private final int tick;
        private final String label;
        private final UUID player;

        public Marker(int tick, String label, UUID player) {
            this.tick = tick;
            this.label = label;
            this.player = player;
        }

        public int getTick() {
            return this.tick;
        }

        public String getLabel() {
            return this.label;
        }

        public UUID getPlayer() {
            return this.player;
        }
    }
}

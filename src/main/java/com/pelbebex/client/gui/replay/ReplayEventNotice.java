/*
 * Each frame compares the playback's current tick with the tick seen on the previous frame. When
 * play moved forward by a small step, every timeline marker in that interval sets a notice naming
 * the marker's player and label. The markers are cached and rebuilt when the timeline end changes.
 * A notice lasts three seconds and, like ReplayNotice, is hidden with the interface unless the
 * setting allows it; clear() drops the notice, the last tick and the cache.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.replay.widget.TimelineMarkers;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * A short notice of what a player reached as the replay plays past it, under the controls' notice.
 */
public final class ReplayEventNotice {
    private static final long SHOWN_MILLIS = 3000L;
    // A jump of more ticks than this is a seek, which passes no event.
    private static final int MAX_STEP = 10;
    @Nullable private static String text;
    private static long shownAt;
    /**
     * The tick seen on the previous rendered frame while a processor exists.
     */
    private static int lastTick = Integer.MIN_VALUE;
    // Rebuilt only when the timeline grows.
    @Nullable private static TimelineMarkers markers;
    /**
     * The timeline end the cached markers were built for; a different end means the timeline grew
     * and the cache is stale.
     */
    private static int markersEnd;

    private ReplayEventNotice() {
    }

    public static void clear() {
        text = null;
        lastTick = Integer.MIN_VALUE;
        markers = null;
    }

    public static void render(class_4587 matrices, class_310 client) {
        // Without a processor nothing is drawn and lastTick is left as it was.
        ReplayPlayback playback = PelbeBexClient.getReplayProcessor().map(ProcessorReplayPlayback::new).orElse(null);
        if (playback == null) {
            return;
        }
        int tick = playback.getCurrentTicks();
        // Only forward steps of 1 to MAX_STEP ticks look for markers. For example, 100 to 105
        // checks markers at 101 through 105, while 100 to 400, a pause or a step back checks none.
        if (tick > lastTick && tick - lastTick <= MAX_STEP) {
            if (markers == null || markersEnd != playback.getTimelineEnd()) {
                markers = TimelineMarkers.of(playback);
                markersEnd = playback.getTimelineEnd();
            }
            for (TimelineMarkers.Marker marker : markers.getMarkers()) {
                if (marker.getTick() > lastTick && marker.getTick() <= tick) {
                    // The marker's player is looked up by UUID among the playback's players on
                    // every hit; an unknown UUID is shown as "?".
                    String name = playback.getPlayers().stream().filter(player -> player.getUuid().equals(marker.getPlayer()))
                            .map(ReplayPlayer::getNickname).findFirst().orElse("?");
                    // When several markers fall in one step, each overwrites the text, so the last
                    // in the marker list wins.
                    text = new class_2588("projectelo.notice.event", name, marker.getLabel()).getString();
                    shownAt = System.currentTimeMillis();
                }
            }
        }
        // Updated on every frame, even a rejected jump, so after a seek the next small step is
        // measured from the new position.
        lastTick = tick;
        if (text == null || System.currentTimeMillis() - shownAt > SHOWN_MILLIS
                || ReplayUi.getMode() == ReplayUi.Mode.HIDDEN && !ReplaySettings.isNoticesInHiddenUi()) {
            return;
        }
        // Centred like ReplayNotice, since the label box is 6 wider than the text; y 28 puts it
        // under ReplayNotice's 14-pixel box at y 10.
        ReplayStyle.drawLabel(matrices, client.field_1772, text, (client.method_22683().method_4486() - client.field_1772.method_1727(text) - 6) / 2, 28);
    }
}

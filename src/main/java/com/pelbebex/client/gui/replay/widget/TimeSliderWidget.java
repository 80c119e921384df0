/*
 * A timeline scrubber that draws the playback's start-to-end range with a fill up to shownTick and
 * a thin bar for each marker in range. It turns mouse x into ticks. tick must be called regularly:
 * it follows the playback's current tick while no drag or seek is under way, and it rebuilds the
 * markers every 20 calls if the end has moved. A press starts a drag and a seek, each drag event
 * seeks again with scrubbing on, and the release turns scrubbing off. Seeks chain through
 * afterSeek, so one moveToTick is outstanding at a time and the last one lands on the newest tick
 * asked for.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.gui.replay.ReplayStyle;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * The timeline from the replay's first tick to its last, with the playhead and the markers. A
 * click or a drag moves the replay to the tick under the mouse.
 */
public class TimeSliderWidget extends ReplayWidget {
    private static final int HEIGHT = 12;
    private static final int INSET = 1;
    private static final int MARKER_REACH = 2;
    private static final int MARKER_COLOR = 0xFFFFC040;
    /**
     * How often, in ticks, the markers are rebuilt while the timeline grows.
     */
    private static final int MARKER_REFRESH = 20;

    /**
     * A drag belongs to the mouse, so it outlives the slider when the screen is resized.
     */
    private static boolean draggingPlayhead;

    private final ReplayPlayback playback;
    private TimelineMarkers markers;
    private int markersEnd;
    /**
     * Counts tick calls, to pace the marker refresh.
     */
    private int ticks;
    /**
     * This is the tick the fill is drawn to; during a drag it leads the playback to follow the
     * mouse.
     */
    private int shownTick;
    /**
     * The tick the drag asks for, and the last one a seek was started to. One seek runs at a time;
     * when it ends, the next starts if the drag moved on meanwhile.
     */
    private int targetTick;
    private int soughtTick;
    private boolean seeking;

    public TimeSliderWidget(ReplayPlayback playback, int x, int y, int width) {
        super(x, y, width, HEIGHT, new class_2585(""));
        this.playback = playback;
        this.markers = TimelineMarkers.of(playback);
        this.markersEnd = playback.getTimelineEnd();
        this.updateValue();
    }

    public void updateValue() {
        this.shownTick = this.playback.getCurrentTicks();
    }

    public void tick() {
        // While dragging or seeking, shownTick keeps the requested tick, so the fill doesn't jump
        // back to the playback's position partway through a seek.
        if (!draggingPlayhead && !this.seeking) {
            this.updateValue();
        }
        // Markers are rebuilt only on every 20th call, and only when the timeline's end differs
        // from the one they were built for.
        if (++this.ticks % MARKER_REFRESH == 0 && this.playback.getTimelineEnd() != this.markersEnd) {
            this.markers = TimelineMarkers.of(this.playback);
            this.markersEnd = this.playback.getTimelineEnd();
        }
    }

    public boolean isDraggingPlayhead() {
        return draggingPlayhead;
    }

    private double fraction(int tick) {
        int start = this.playback.getTimelineStart();
        int end = this.playback.getTimelineEnd();
        // An empty or inverted range reports 0, which avoids dividing by zero. For example, start
        // 100, end 300 and tick 150 give 0.25.
        return end > start ? (tick - start) / (double) (end - start) : 0.0;
    }

    private int tickX(int tick) {
        // The usable width leaves out one inset pixel on each side: on a slider 202 wide at x 0, a
        // fraction of 0.25 maps to 1 + 50 = 51.
        return this.field_22760 + INSET + (int) Math.round((this.field_22758 - INSET * 2) * this.fraction(tick));
    }

    /**
     * The tick under the x, from the timeline's start to its end.
     */
    public int getFocusedTick(double mouseX) {
        int start = this.playback.getTimelineStart();
        int end = this.playback.getTimelineEnd();
        double fraction = ReplayStyle.sliderFraction(mouseX, this.field_22760, this.field_22758, INSET);
        // Worked example: start 100, end 300 and a fraction of 0.5 give 200. A negative span
        // counts as zero, which pins the result at start.
        return start + (int) Math.round(fraction * Math.max(0, end - start));
    }

    /**
     * The marker nearest the mouse, if one lies within 2 pixels of it on the slider.
     */
    @Nullable
    public TimelineMarkers.Marker getHoveredMarker(double mouseX, double mouseY) {
        if (!ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, this.field_22758, this.field_22759)) {
            return null;
        }
        TimelineMarkers.Marker nearest = null;
        // The search starts at the reach, and the <= test lets a marker exactly 2 pixels away
        // count. A later marker at an equal distance replaces an earlier one.
        double distance = MARKER_REACH;
        for (TimelineMarkers.Marker marker : this.markers.getMarkers()) {
            double each = Math.abs(this.tickX(marker.getTick()) - mouseX);
            if (each <= distance) {
                nearest = marker;
                distance = each;
            }
        }
        return nearest;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int x = this.field_22760;
        int y = this.field_22761;
        ReplayStyle.drawBox(matrices, x, y, this.field_22758, HEIGHT,
                ReplayStyle.isWithin(mouseX, mouseY, x, y, this.field_22758, HEIGHT), false);
        ReplayStyle.drawSliderTrack(matrices, x, y, this.field_22758, HEIGHT, INSET, this.fraction(this.shownTick), true);
        int start = this.playback.getTimelineStart();
        int end = this.playback.getTimelineEnd();
        for (TimelineMarkers.Marker marker : this.markers.getMarkers()) {
            // Markers outside the current start-to-end range are not drawn.
            if (marker.getTick() >= start && marker.getTick() <= end) {
                int markerX = this.tickX(marker.getTick());
                class_332.method_25294(matrices, markerX, y + INSET, markerX + 1, y + HEIGHT - INSET, MARKER_COLOR);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The press is left unhandled when field_22764 is false or when it falls outside the
        // 12-pixel bar.
        if (!this.field_22764 || !ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, this.field_22758, HEIGHT)) {
            return false;
        }
        // The shared flag is set before the seek, so tick stops overwriting shownTick for the rest
        // of the drag.
        draggingPlayhead = true;
        this.seekTo(this.getFocusedTick(mouseX));
        return true;
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (draggingPlayhead) {
            // Scrubbing is switched on by drag events, not by the press, so a plain click seeks
            // without scrubbing.
            this.playback.setScrubbing(true);
            this.seekTo(this.getFocusedTick(mouseX));
        }
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (draggingPlayhead) {
            // Only a release that ends a drag clears scrubbing and plays the sound. The flag is
            // static, so a slider rebuilt after a resize still sees and clears it.
            draggingPlayhead = false;
            this.playback.setScrubbing(false);
            this.method_25354(class_310.method_1551().method_1483());
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    private void seekTo(int tick) {
        // shownTick jumps to the request at once, and targetTick records the newest request. A new
        // moveToTick starts only when no seek is running.
        this.shownTick = tick;
        this.targetTick = tick;
        if (!this.seeking) {
            this.seeking = true;
            this.soughtTick = tick;
            this.playback.moveToTick(tick, this::afterSeek);
        }
    }

    private void afterSeek() {
        // If the drag moved on while this seek ran, the chain continues to the newest tick. For
        // example, a request for 180 made during a seek to 120 is started when the 120 seek ends.
        if (this.targetTick != this.soughtTick) {
            this.soughtTick = this.targetTick;
            this.playback.moveToTick(this.targetTick, this::afterSeek);
            return;
        }
        // Once the seek has caught up, seeking ends; outside a drag, shownTick then resyncs to
        // where the playback landed.
        this.seeking = false;
        if (!draggingPlayhead) {
            this.updateValue();
        }
    }
}

/*
 * Shows ender dragon fight details for the tracker returned by DragonOverlay.focusedInEnd. The
 * left column holds stat lines and toggles bound to DragonOverlay display flags; the right column
 * lists damage hits, newest first. build computes all column coordinates, registers the toggles
 * and then closes the panel; render reads ReplayDragonStats, cached per tick, and draws both
 * columns. The log scroll offset is shared by mouseScrolled, the scrollbar drag methods and
 * clickedHitTick, and render clamps it against the hit count it last saw. Clicking a row turns
 * that hit's tick into a replay tick 40 ticks earlier.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.overlay.DragonOverlay;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonFight;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonStats;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.widget.SettingToggleWidget;
import com.pelbebex.client.utils.TimeFormat;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * 엔더 드래곤 전투 창. 왼쪽은 드래곤 정보와 표시 토글, 오른쪽은 피해 로그이며
 * 로그 행을 눌러 해당 시점으로 이동한다. 로그는 휠이나 스크롤바 드래그로 스크롤한다.
 */
public class DragonPanel extends ReplayPanel {

    /**
     * Splits into a 176-wide stats column, an 8 gap and a 166-wide damage log after 3 pixels of
     * padding on each side.
     */
    private static final int PANEL_WIDTH = 356;
    private static final int STATS_WIDTH = 176;
    private static final int COLUMN_GAP = 8;
    private static final int ROW_HEIGHT = 16;
    private static final int TITLE_HEIGHT = 8;
    private static final int LINE_HEIGHT = 10;
    /**
     * Vertical room reserved above the toggles; lines produces three or four entries.
     */
    private static final int INFO_LINES = 4;
    private static final int ICON_SIZE = 8;
    private static final int ICON_GAP = 2;
    /** 피해 로그 스크롤바 너비. */
    private static final int SCROLLBAR_WIDTH = 2;
    /** 스크롤바를 잡는 판정을 양옆으로 넓히는 폭. */
    private static final int SCROLLBAR_GRAB = 3;

    private static final class Line {
        @Nullable
        private final class_1799 icon;
        private final String label;
        private final String value;

        private Line(@Nullable class_1799 icon, String labelKey, String value) {
            this.icon = icon;
            this.label = new class_2588(labelKey).getString();
            this.value = value;
        }
    }

    private int rowX;
    private int infoY;
    private int hitX;
    private int hitWidth;
    private int hitTop;
    /**
     * Number of visible log rows; build sets it to (140 - 10) / 10 = 13.
     */
    private int hitRows;
    /** 다음 토글을 놓을 Y. */
    private int toggleY;
    /** 피해 로그 스크롤. 0이면 최신 항목이 맨 위에 보인다. */
    private int hitScroll;
    /** 마지막으로 그린 피해 로그 항목 수 — 스크롤바 계산에 쓴다. */
    private int hitTotal;
    /**
     * While set, row hover highlighting is suppressed in render.
     */
    private boolean draggingScrollbar;

    // 틱이 바뀔 때만 다시 계산하도록 캐시한다
    private int statsTick = Integer.MIN_VALUE;
    /**
     * Cleared by setOpen, so a reopened panel recomputes even on the same tick.
     */
    @Nullable
    private ReplayDragonStats stats;

    public void build(Consumer<class_339> sink, int screenWidth, int screenHeight) {
        widgets.clear();
        int columnHeight = 140;
        // The 18 on top of the column height leaves room for the title row.
        int height = 18 + columnHeight;
        layout(screenWidth, screenHeight, PANEL_WIDTH, height);
        rowX = x + 3;
        infoY = y + 3 + TITLE_HEIGHT + 4;
        hitX = rowX + STATS_WIDTH + COLUMN_GAP;
        // 356 - 6 - 176 - 8 = 166.
        hitWidth = PANEL_WIDTH - 3 * 2 - STATS_WIDTH - COLUMN_GAP;
        hitTop = infoY + LINE_HEIGHT;
        hitRows = (columnHeight - LINE_HEIGHT) / LINE_HEIGHT;

        // Toggles start below the four info line slots plus a 4-pixel gap.
        toggleY = infoY + INFO_LINES * LINE_HEIGHT + 4;
        toggle(sink, "projectelo.dragon.show_graph",
                DragonOverlay::isShowGraph, DragonOverlay::setShowGraph);
        toggle(sink, "projectelo.dragon.show_path",
                DragonOverlay::isShowPath, DragonOverlay::setShowPath);
        toggle(sink, "projectelo.dragon.show_target",
                DragonOverlay::isShowTarget, DragonOverlay::setShowTarget);
        toggle(sink, "projectelo.dragon.show_closest",
                DragonOverlay::isShowClosest, DragonOverlay::setShowClosest);
        toggle(sink, "projectelo.dragon.show_phase",
                DragonOverlay::isShowPhase, DragonOverlay::setShowPhase);
        // build leaves the panel closed; setOpen also resets the scroll, the drag state and the
        // cached stats.
        setOpen(false);
    }

    /** 번역된 라벨의 토글을 등록하고 다음 행으로 내린다. */
    private void toggle(
            Consumer<class_339> sink, String key,
            BooleanSupplier getter, Consumer<Boolean> setter) {
        register(sink, new SettingToggleWidget(rowX, toggleY, STATS_WIDTH, ROW_HEIGHT,
                new class_2588(key).getString(), getter, setter));
        // Each toggle takes a 16-pixel row plus a 4-pixel gap, so five toggles span 100 pixels.
        toggleY += ROW_HEIGHT + 4;
    }

    @Override
    public void setOpen(boolean open) {
        super.setOpen(open);
        hitScroll = 0;
        draggingScrollbar = false;
        stats = null;
    }

    @Nullable
    private ReplayDragonStats stats() {
        // No tracker focused in the End gives null, and render then stops after the title.
        OpponentPlayerTracker tracker = DragonOverlay.focusedInEnd();
        if (tracker == null) {
            return null;
        }
        int tick = tracker.getCurrentTicks();
        // Recomputed only when the tick changes or the cache was cleared, so a paused replay
        // reuses one result.
        if (stats == null || tick != statsTick) {
            stats = ReplayDragonStats.at(tracker, tick);
            statsTick = tick;
        }
        return stats;
    }

    public void render(class_4587 matrices, class_327 textRenderer,
            ReplayPlayback playback, int mouseX, int mouseY) {
        if (!isOpen()) {
            return;
        }
        drawBackground(matrices);
        drawTitle(matrices, textRenderer, new class_2588("projectelo.title.dragon").getString());
        ReplayDragonStats current = stats();
        if (current == null) {
            return;
        }

        int lineY = infoY;
        for (Line line : lines(current, playback)) {
            int textX = rowX + 1;
            if (line.icon != null) {
                drawIcon(line.icon, textX, lineY);
            }
            // Text is shifted past the icon slot even when there is no icon, keeping all labels
            // aligned.
            textX += ICON_SIZE + ICON_GAP;
            textRenderer.method_1720(matrices, line.label, textX, lineY, 0xFFFFFFFF);
            // The value is right-aligned 1 pixel inside the stats column.
            textRenderer.method_1720(matrices, line.value,
                    rowX + STATS_WIDTH - 1 - textRenderer.method_1727(line.value),
                    lineY, 0xFFA8A8B4);
            lineY += LINE_HEIGHT;
        }

        textRenderer.method_27517(matrices, new class_2588("projectelo.dragon.damage_log"),
                hitX + 1, infoY, 0xFFFFFFFF);
        List<ReplayDragonFight.Hit> hits = current.getHits();
        // Stored here so hasScrollbar, maxHitScroll and thumbHeight, which input handling also
        // calls, use the count from the last render.
        hitTotal = hits.size();
        if (hits.isEmpty()) {
            textRenderer.method_27517(matrices, new class_2588("projectelo.dragon.no_damage"),
                    hitX + 1, hitTop, 0xFFA8A8B4);
            return;
        }
        // Clamped here because mouseScrolled changes the offset without bounds.
        hitScroll = class_3532.method_15340(hitScroll, 0, maxHitScroll());
        // With a scrollbar, rows narrow by its width plus a 4-pixel gap, so hover never covers the
        // track.
        int rowWidth = hasScrollbar() ? hitWidth - SCROLLBAR_WIDTH - 4 : hitWidth;
        for (int row = 0; row < hitRows; row++) {
            // 최신 항목이 맨 위에 오도록 뒤에서부터 센다
            int index = hits.size() - 1 - hitScroll - row;
            // Example: with 20 hits and 13 rows the maximum scroll is 7; at scroll 7 the last row
            // shows index 20 - 1 - 7 - 12 = 0. Fewer hits than rows end the loop early.
            if (index < 0) {
                break;
            }
            int rowY = hitTop + row * LINE_HEIGHT;
            renderHit(matrices, textRenderer, playback, hits.get(index), rowY, rowWidth,
                    !draggingScrollbar
                            && ReplayStyle.isWithin(mouseX, mouseY, hitX, rowY, rowWidth, LINE_HEIGHT));
        }
        if (hasScrollbar()) {
            renderScrollbar(matrices);
        }
    }

    // region 스크롤바

    private void renderScrollbar(class_4587 matrices) {
        int trackX = trackX();
        int trackHeight = hitRows * LINE_HEIGHT;
        int thumbHeight = thumbHeight();
        // maxHitScroll is above zero here because this runs only when hasScrollbar holds; the
        // thumb reaches the track bottom at maximum scroll.
        int thumbY = hitTop + (trackHeight - thumbHeight) * hitScroll / maxHitScroll();
        class_332.method_25294(matrices, trackX, hitTop,
                trackX + SCROLLBAR_WIDTH, hitTop + trackHeight, 0x33FFFFFF);
        class_332.method_25294(matrices, trackX, thumbY,
                trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xAAFFFFFF);
    }

    private boolean hasScrollbar() {
        return hitTotal > hitRows;
    }

    private int maxHitScroll() {
        return Math.max(0, hitTotal - hitRows);
    }

    private int trackX() {
        return hitX + hitWidth - SCROLLBAR_WIDTH;
    }

    private int thumbHeight() {
        int trackHeight = hitRows * LINE_HEIGHT;
        // Thumb size is proportional to the visible share, with a minimum of 4: a 130-pixel track
        // with 13 rows and 26 hits gives 65.
        return Math.max(4, trackHeight * hitRows / Math.max(1, hitTotal));
    }

    /** 스크롤바 위에서 누르면 드래그를 시작한다. 아니면 false. */
    public boolean startScrollbarDrag(double mouseX, double mouseY) {
        if (!hasScrollbar()) {
            return false;
        }
        // The grab zone extends SCROLLBAR_GRAB pixels beyond the 2-pixel track on both sides, but
        // only across the visible rows.
        if (mouseX < trackX() - SCROLLBAR_GRAB || mouseX >= trackX() + SCROLLBAR_WIDTH + SCROLLBAR_GRAB
                || mouseY < hitTop || mouseY >= hitTop + hitRows * LINE_HEIGHT) {
            return false;
        }
        draggingScrollbar = true;
        // Pressing jumps the thumb to the cursor right away instead of waiting for movement.
        dragScrollbar(mouseY);
        return true;
    }

    public boolean isDraggingScrollbar() {
        return draggingScrollbar;
    }

    public void dragScrollbar(double mouseY) {
        int range = hitRows * LINE_HEIGHT - thumbHeight();
        // Centers the thumb on the cursor: with a 65-pixel thumb the range is 65, and a cursor 65
        // pixels below hitTop gives (65 - 32.5) / 65 = 0.5, which is half of the maximum scroll.
        double fraction = range <= 0 ? 0 : (mouseY - hitTop - thumbHeight() / 2.0) / range;
        hitScroll = class_3532.method_15340(
                (int) Math.round(fraction * maxHitScroll()), 0, maxHitScroll());
    }

    public void releaseScrollbar() {
        draggingScrollbar = false;
    }

    // endregion

    private void renderHit(class_4587 matrices, class_327 textRenderer,
            ReplayPlayback playback, ReplayDragonFight.Hit hit, int rowY, int rowWidth,
            boolean hovered) {
        if (hovered) {
            class_332.method_25294(matrices, hitX, rowY - 1,
                    hitX + rowWidth, rowY + LINE_HEIGHT - 1, 0x22FFFFFF);
        }
        int textX = hitX + 1;
        textRenderer.method_1720(matrices, time(playback, hit.getTick()), textX, rowY, 0xFFA8A8B4);
        textX += 46;
        for (class_1799 icon : icons(hit.getSource())) {
            drawIcon(icon, textX, rowY);
            textX += ICON_SIZE + ICON_GAP;
        }
        String label = new class_2588("projectelo.dragon.damage",
                String.format(Locale.ROOT, "%.1f", hit.getAmount())).getString();
        textRenderer.method_1720(matrices, label, textX + 2, rowY, 0xFFFFFFFF);
    }

    /** 눌린 로그 행의 리플레이 틱(40틱 앞), 해당 행이 없으면 -1. */
    public int clickedHitTick(double mouseX, double mouseY) {
        // Uses the stats cached by the last render, so the row-to-hit mapping matches what was
        // drawn.
        ReplayDragonStats current = stats;
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        OpponentPlayerTracker tracker = DragonOverlay.focusedInEnd();
        if (current == null || processor == null || tracker == null
                || !ReplayStyle.isWithin(mouseX, mouseY, hitX, hitTop, hitWidth, hitRows * LINE_HEIGHT)) {
            return -1;
        }
        List<ReplayDragonFight.Hit> hits = current.getHits();
        // Same newest-first mapping as render: the row under the cursor is (mouseY - hitTop) / 10,
        // truncated.
        int index = hits.size() - 1 - hitScroll - (int) ((mouseY - hitTop) / LINE_HEIGHT);
        if (index < 0 || index >= hits.size()) {
            return -1;
        }
        // Example: a hit at tick 1000 with an align offset of 200 gives replay tick 800, and the
        // result is 760; results below 0 become 0.
        int replayTick = hits.get(index).getTick() - processor.getAlignOffset(tracker.getUuid());
        return Math.max(0, replayTick - 40);
    }

    /**
     * 피해 로그 영역 위에서만 휠을 받는다. 위로 굴리면(양수) 최신 쪽으로 간다. 범위는 그릴 때 맞춘다.
     *
     * @return 이 휠을 받았으면 true
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (!ReplayStyle.isWithin(mouseX, mouseY, hitX, hitTop, hitWidth, hitRows * LINE_HEIGHT)) {
            return false;
        }
        // Each wheel event moves exactly one row whatever the magnitude; a positive amount lowers
        // hitScroll, toward the newest entry.
        hitScroll -= (int) Math.signum(amount);
        return true;
    }

    // region 데이터

    private static List<Line> lines(ReplayDragonStats stats, ReplayPlayback playback) {
        // Fallback text used for any stat that has no value.
        String unknown = new class_2588("projectelo.dragon.unknown").getString();
        List<Line> lines = new ArrayList<>();
        lines.add(new Line(new class_1799(class_1802.field_8281),
                "projectelo.dragon.tower", or(stats.getTower(), unknown)));
        lines.add(new Line(null, "projectelo.dragon.type", text(stats.getType(), unknown)));
        lines.add(new Line(null, "projectelo.dragon.fly_away_height",
                Float.isNaN(stats.getFlyAwayHeight())
                        ? unknown
                        : String.format(Locale.ROOT, "%.1f", stats.getFlyAwayHeight())));
        // The flew-away line is added only for a non-negative tick, so the list has three or four
        // entries.
        if (stats.getFlyAwayTick() >= 0) {
            lines.add(new Line(null, "projectelo.dragon.flew_away",
                    time(playback, stats.getFlyAwayTick())));
        }
        return lines;
    }

    /** 정렬 오프셋과 타임라인 기준점을 뺀 부호 있는 시간. */
    private static String time(ReplayPlayback playback, int tick) {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        OpponentPlayerTracker tracker = DragonOverlay.focusedInEnd();
        // Without a processor or a tracker the align offset counts as 0.
        int offset = processor == null || tracker == null
                ? 0 : processor.getAlignOffset(tracker.getUuid());
        // The result is signed, because the tick can fall before the timeline origin.
        return TimeFormat.signedFromTicks(tick - offset - playback.getTimelineOrigin());
    }

    private static String or(@Nullable String value, String fallback) {
        return value == null ? fallback : value;
    }

    private static String text(@Nullable class_2561 value, String fallback) {
        return value == null ? fallback : value.getString();
    }

    /** 알 수 없는 피해 원인이면 빈 리스트 — 아이콘을 그리지 않는다. */
    private static List<class_1799> icons(DragonDamageTimeLine.Source source) {
        // BED_ANCHOR is the only source with two icons; render advances textX per icon, so labels
        // shift accordingly.
        switch (source) {
            case BED_ANCHOR:
                return Arrays.asList(new class_1799(class_1802.field_8258),
                        new class_1799(class_1802.field_23141));
            case EXPLOSION:
                return Collections.singletonList(new class_1799(class_1802.field_8301));
            case PLAYER:
                return Collections.singletonList(new class_1799(class_1802.field_8371));
            case ARROW:
                return Collections.singletonList(new class_1799(class_1802.field_8107));
            default:
                return Collections.emptyList();
        }
    }

    // endregion

    private static void drawIcon(class_1799 stack, int x, int y) {
        RenderSystem.pushMatrix();
        RenderSystem.translatef(x, y, 0);
        // Half scale at the translated origin makes the item fit the 8-pixel ICON_SIZE used for
        // spacing; push and pop keep the transform from leaking into later drawing.
        RenderSystem.scalef(0.5F, 0.5F, 1F);
        class_310.method_1551().method_1480().method_27953(stack, 0, 0);
        RenderSystem.popMatrix();
    }
}

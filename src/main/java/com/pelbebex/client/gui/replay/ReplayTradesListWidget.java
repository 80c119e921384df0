/*
 * Lists the trades that ReplayTrades reports for one tracked opponent as clickable rows, beside a
 * left sidebar that shows their count, sort and scope toggles, and per-item filters with their own
 * scrollbar. create measures every sidebar label against the all-time trades to fix the sidebar
 * width, then the constructor calls load, which fetches trades for the current scope, tallies
 * their loot into totals, and calls rebuild to turn the filtered, sorted trades into TradeRow
 * entries. The sidebar is redrawn each frame by renderSidebar, which also records the clickable
 * rectangles and scrollbar geometry that the mouse handlers read afterwards. Clicking a row leaves
 * the screen, starts a ReplayTradeHighlight and seeks the playback to shortly before the trade.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.overlay.ReplayTradeHighlight;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayTrades;
import com.pelbebex.client.utils.TimeFormat;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_2378;
import net.minecraft.class_2588;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;

public class ReplayTradesListWidget extends class_4280<ReplayTradesListWidget.TradeRow> {
    private static final int ICON_SIZE = 8;
    private static final int ICON_GAP = 3;
    private static final int FILTER_GAP = 2;
    private static final int BAND_SHADE = 64;
    private static final int SCROLLBAR_WIDTH = 2;
    private static final int SCROLLBAR_GRAB = 3;
    /**
     * processor and tracker are read by every TradeRow, both when it is built and when it is drawn
     * or clicked.
     */
    private final ReplayProcessor processor;
    private final OpponentPlayerTracker tracker;
    private final int tick;
    /**
     * Set from all-time trades in create, so isEmpty ignores the current scope.
     */
    private final boolean hasTrades;
    private final int sidebarWidth;
    /**
     * Cleared and refilled on every renderSidebar pass, so clicks are tested against the
     * rectangles from the last drawn frame.
     */
    private final List<ReplayTradesListWidget.SidebarButton> sidebarButtons = new ArrayList<>();
    private List<ReplayTrades.Trade> trades = new ArrayList<>();
    /**
     * Pairs of loot key and summed count, largest count first, rebuilt by load from the scoped
     * trades.
     */
    private final List<Map.Entry<String, Integer>> totals = new ArrayList<>();
    private final Map<String, class_1799> totalIcons = new HashMap<>();
    private Sort sort;
    /**
     * Static, so the chosen scope carries over to the next widget that create builds.
     */
    private static Scope scope = ReplayTradesListWidget.Scope.REPLAY_TIME;
    @Nullable
    private String filter;
    private int filterScroll;
    /**
     * Number of filter rows that fit, recomputed each frame; it is 0 until the first render, so
     * maxFilterScroll then equals the number of totals.
     */
    private int filterRows;
    private int trackX;
    private int trackTop;
    /**
     * Zero whenever the filters fit without scrolling, which disables isOnScrollbar.
     */
    private int trackHeight;
    private int thumbHeight;
    private boolean draggingScrollbar;

    private ReplayTradesListWidget(
            class_310 client,
            int width,
            int height,
            ReplayProcessor processor,
            OpponentPlayerTracker tracker,
            int tick,
            boolean hasTrades,
            int sidebarWidth
    ) {
        // The list gets the screen width minus the sidebar.
        super(client, width - sidebarWidth, height, 32, height - 64, 20);
        this.sort = ReplayTradesListWidget.Sort.NEWEST;
        this.method_25333(sidebarWidth);
        this.processor = processor;
        this.tracker = tracker;
        this.tick = tick;
        this.hasTrades = hasTrades;
        this.sidebarWidth = sidebarWidth;
        // load must run last because it builds TradeRow objects, and each one reads processor and
        // tracker through the outer instance.
        this.load();
    }

    public static ReplayTradesListWidget create(class_310 client, int width, int height, ReplayProcessor processor, OpponentPlayerTracker tracker, int tick) {
        // Widths are measured over all-time trades and totals, so the sidebar is wide enough
        // whichever scope is chosen later.
        List<ReplayTrades.Trade> allTrades = ReplayTrades.all(tracker);
        List<Map.Entry<String, Integer>> allTotals = new ArrayList<>();
        Map<String, class_1799> allIcons = new HashMap<>();
        tally(allTrades, allTotals, allIcons);
        class_327 textRenderer = client.field_1772;
        // The count of all trades stands in as the widest value this row can show.
        int widest = rowWidth(textRenderer, ICON_SIZE, (new class_2588("projectelo.replay.trades.gold_spent")).getString(), String.valueOf(allTrades.size()));

        for (Sort sort : ReplayTradesListWidget.Sort.values()) {
            widest = Math.max(widest, rowWidth(textRenderer, 0, sort.label(), null));
        }

        for (Scope scope : ReplayTradesListWidget.Scope.values()) {
            widest = Math.max(widest, rowWidth(textRenderer, 0, scope.label(), null));
        }

        widest = Math.max(widest, rowWidth(textRenderer, 0, (new class_2588("projectelo.replay.trades.all_items")).getString(), null));

        for (Map.Entry<String, Integer> total : allTotals) {
            // Filter rows get 6 extra pixels (SCROLLBAR_WIDTH + 4) because they narrow by that
            // much when the scrollbar appears.
            widest = Math.max(widest, rowWidth(textRenderer, ICON_SIZE, displayName(allIcons.get(total.getKey())), "\u00d7" + total.getValue()) + SCROLLBAR_WIDTH + 4);
        }

        // Adds 10 pixels of margin on each side and caps the result at half the screen: widest 110
        // on a 400-wide screen gives 130, while on a 200-wide screen it gives 100.
        int sidebarWidth = Math.min(widest + 20, width / 2);
        return new ReplayTradesListWidget(client, width, height, processor, tracker, tick, !allTrades.isEmpty(), sidebarWidth);
    }

    private static void tally(List<ReplayTrades.Trade> trades, List<Map.Entry<String, Integer>> totals, Map<String, class_1799> icons) {
        // A LinkedHashMap keeps keys in first-seen order, and since List.sort is stable, totals
        // with equal counts stay in that order.
        Map<String, Integer> counts = new LinkedHashMap<>();

        for (ReplayTrades.Trade trade : trades) {
            for (class_1799 stack : trade.getLoot()) {
                String key = lootKey(stack);
                counts.merge(key, stack.method_7947(), Integer::sum);
                // The first stack seen for a key becomes that key's icon and display name.
                icons.putIfAbsent(key, stack.method_7972());
            }
        }

        totals.addAll(counts.entrySet());
        totals.sort((a, b) -> {
            // Sorts by count from highest to lowest.
            return b.getValue() - a.getValue();
        });
    }

    private void load() {
        this.trades = scope == ReplayTradesListWidget.Scope.REPLAY_TIME
                ? ReplayTrades.at(this.tracker, this.tick)
                : ReplayTrades.all(this.tracker);
        this.totals.clear();
        this.totalIcons.clear();
        tally(this.trades, this.totals, this.totalIcons);
        // Drops a filter whose key has no loot in the newly loaded trades, so the list is never
        // left empty by a filter that cannot be seen.
        if (this.filter != null && !this.totalIcons.containsKey(this.filter)) {
            this.filter = null;
        }

        // The totals have changed, so the filter list returns to the top.
        this.filterScroll = 0;
        this.rebuild();
    }

    private static int rowWidth(class_327 textRenderer, int iconWidth, String label, @Nullable String value) {
        // Adds 6 padding pixels, then the icon plus ICON_GAP, then 8 pixels plus the value width:
        // an 8-pixel icon, a 50-pixel label and a 12-pixel value give 6 + 11 + 50 + 20 = 87.
        return 6 + (iconWidth > 0 ? iconWidth + ICON_GAP : 0) + textRenderer.method_1727(label) + (value == null ? 0 : 8 + textRenderer.method_1727(value));
    }

    private static String lootKey(class_1799 stack) {
        // Joins two registry identifiers with a slash, one for the stack's method_7909 and one for
        // class_1844.method_8063 of the stack, so stacks that differ in either part are tallied
        // apart.
        return class_2378.field_11142.method_10221(stack.method_7909()) + "/" + class_2378.field_11143.method_10221(class_1844.method_8063(stack));
    }

    private static String displayName(class_1799 stack) {
        // These two items get fixed translated names, and every other stack uses its own name.
        if (stack.method_7909() == class_1802.field_8574) {
            return (new class_2588("projectelo.replay.trades.fire_res")).getString();
        } else {
            return stack.method_7909() == class_1802.field_8436
                    ? (new class_2588("projectelo.replay.trades.splash_fire_res")).getString()
                    : stack.method_7964().getString();
        }
    }

    public boolean isEmpty() {
        // True only when the tracker has no trades in any scope.
        return !this.hasTrades;
    }

    private void rebuild() {
        List<ReplayTradesListWidget.TradeRow> rows = new ArrayList<>();

        for (int i = 0; i < this.trades.size(); ++i) {
            ReplayTrades.Trade trade = this.trades.get(i);
            // Without a filter, every trade is kept; with one, only trades with at least one stack
            // matching the key.
            if (this.filter == null || trade.getLoot().stream().anyMatch(stack -> lootKey(stack).equals(this.filter))) {
                // The number is the 1-based position in the loaded list, which is fixed before
                // sorting so it stays the same under every sort.
                rows.add(new ReplayTradesListWidget.TradeRow(trade, i + 1));
            }
        }

        // OLDEST is not matched here, so it keeps the order in which ReplayTrades returned the
        // trades.
        if (this.sort == ReplayTradesListWidget.Sort.NEWEST) {
            rows.sort(Comparator.<ReplayTradesListWidget.TradeRow>comparingInt(row -> row.number).reversed());
        } else if (this.sort == ReplayTradesListWidget.Sort.ITEM) {
            // ITEM orders by the name of the first loot stack, with number as the tie-break, and
            // trades with no loot sort first under an empty name.
            rows.sort(Comparator.comparing((ReplayTradesListWidget.TradeRow row) -> {
                return row.itemName();
            }).thenComparingInt(row -> {
                return row.number;
            }));
        }

        this.method_25314(rows);
        this.method_25307(0.0);
    }

    @Override
    public int method_25322() {
        // At most 320 pixels and 20 less than field_22742: a field_22742 of 300 gives 280.
        return Math.min(320, this.field_22742 - 20);
    }

    @Override
    protected int method_25329() {
        // Places x just past the right edge of the centered row: with field_19088 130 and
        // field_22742 270, the result is 130 + 135 + 125 + 4 = 394.
        return this.field_19088 + this.field_22742 / 2 + this.method_25322() / 2 + 4;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        super.method_25394(matrices, mouseX, mouseY, delta);
        // The sidebar is drawn after super so that it covers anything the list draws in that area.
        this.renderSidebarBackground();
        this.renderSidebar(matrices, mouseX, mouseY);
    }

    private void renderSidebarBackground() {
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        // Binds class_332.field_22735 as the texture sampled by the quads in dirt.
        this.field_22740.method_1531().method_22813(class_332.field_22735);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // The band between the list's top and bottom bounds is shaded 32, the strips above and
        // below 64.
        buffer.method_1328(GL11.GL_QUADS, class_290.field_1575);
        this.dirt(buffer, this.field_19085, this.field_19086, 32);
        this.dirt(buffer, 0, this.field_19085, 64);
        this.dirt(buffer, this.field_19086, this.field_22743, 64);
        tessellator.method_1350();
    }

    // Dirt-textured quad spanning the sidebar between top and bottom.
    private void dirt(class_287 buffer, int top, int bottom, int shade) {
        // UVs are pixel positions divided by 32, so the texture repeats every 32 pixels. The
        // vertices run bottom-left, bottom-right, top-right, top-left.
        int right = this.sidebarWidth;
        buffer.method_22912(0.0, bottom, 0.0).method_22913(0.0F, bottom / 32.0F).method_1336(shade, shade, shade, 255).method_1344();
        buffer.method_22912(right, bottom, 0.0).method_22913(right / 32.0F, bottom / 32.0F).method_1336(shade, shade, shade, 255).method_1344();
        buffer.method_22912(right, top, 0.0).method_22913(right / 32.0F, top / 32.0F).method_1336(shade, shade, shade, 255).method_1344();
        buffer.method_22912(0.0, top, 0.0).method_22913(0.0F, top / 32.0F).method_1336(shade, shade, shade, 255).method_1344();
    }

    private static ReplayTradesListWidget.Icon item(class_1799 stack) {
        // The 0.5 scale halves whatever is drawn at the origin, and the returned ICON_SIZE tells
        // sidebarRow how far to move the text.
        return (matrices, x, y) -> {
            RenderSystem.pushMatrix();
            RenderSystem.translatef(x, y, 0.0F);
            RenderSystem.scalef(0.5F, 0.5F, 1.0F);
            class_310.method_1551().method_1480().method_27953(stack, 0, 0);
            RenderSystem.popMatrix();
            return ICON_SIZE;
        };
    }

    private void renderSidebar(class_4587 matrices, int mouseX, int mouseY) {
        // The button list is rebuilt while drawing, so the row layout and the click targets always
        // match.
        this.sidebarButtons.clear();
        int x = 10;
        int width = this.sidebarWidth - 20;
        int y = this.field_19085 + 4;
        int step = 18;
        this.sidebarRow(matrices, x, y, width, item(new class_1799(class_1802.field_8695)), (new class_2588("projectelo.replay.trades.gold_spent")).getString(), String.valueOf(this.trades.size()), false, mouseX, mouseY, null);
        // Spacing: 22 below the count row, 18 between the toggles, 22 before All items, then 16
        // per filter row (14 tall with a 2-pixel gap).
        y += step + 4;
        this.sidebarRow(matrices, x, y, width, null, this.sort.label(), null, false, mouseX, mouseY, () -> {
            this.sort = this.sort.next();
            this.rebuild();
        });
        y += step;
        this.sidebarRow(matrices, x, y, width, null, scope.label(), null, false, mouseX, mouseY, () -> {
            // The scope changes the set of trades, so load runs in full, where sort only needs
            // rebuild.
            scope = scope.next();
            this.load();
        });
        y += step + 4;
        this.sidebarRow(matrices, x, y, width, null, (new class_2588("projectelo.replay.trades.all_items")).getString(), null, this.filter == null, mouseX, mouseY, () -> {
            this.filter = null;
            this.rebuild();
        });
        y += step;
        int filterStep = 16;
        int filterTop = y;
        // FILTER_GAP is added back because the last row needs no gap below it: with field_19086
        // 300 and filterTop 116, (300 - 4 - 116 + 2) / 16 = 11 rows, which take 11 * 16 - 2 = 174
        // of the 180 pixels.
        this.filterRows = Math.max(1, (this.field_19086 - 4 - filterTop + FILTER_GAP) / filterStep);
        // Re-clamped each frame because filterRows or the number of totals may have shrunk since
        // the last scroll.
        this.filterScroll = class_3532.method_15340(this.filterScroll, 0, this.maxFilterScroll());
        boolean overflow = this.totals.size() > this.filterRows;
        // When the totals overflow, rows narrow to leave room for the scrollbar at the right edge.
        int rowWidth = overflow ? width - SCROLLBAR_WIDTH - 4 : width;

        for (int i = this.filterScroll; i < Math.min(this.totals.size(), this.filterScroll + this.filterRows); ++i) {
            String key = this.totals.get(i).getKey();
            class_1799 icon = this.totalIcons.get(key);
            // Each lambda captures its own key, and clicking the active filter again clears it.
            this.sidebarRow(matrices, x, y, rowWidth, item(icon), displayName(icon), "\u00d7" + this.totals.get(i).getValue(), key.equals(this.filter), mouseX, mouseY, () -> {
                this.filter = key.equals(this.filter) ? null : key;
                this.rebuild();
            });
            y += filterStep;
        }

        this.trackHeight = overflow ? this.filterRows * filterStep - FILTER_GAP : 0;
        if (overflow) {
            this.trackX = x + width - SCROLLBAR_WIDTH;
            this.trackTop = filterTop;
            // The thumb shows the visible share of the rows, at least 4 pixels: 11 of 20 rows on a
            // 174-pixel track gives 174 * 11 / 20 = 95.
            this.thumbHeight = Math.max(4, this.trackHeight * this.filterRows / this.totals.size());
            // maxFilterScroll is at least 1 here because overflow means there are more totals than
            // rows. With a range of 79 and a maximum of 9, scroll 4 puts the thumb 35 pixels down.
            int thumbY = this.trackTop + (this.trackHeight - this.thumbHeight) * this.filterScroll / this.maxFilterScroll();
            class_332.method_25294(matrices, this.trackX, this.trackTop, this.trackX + SCROLLBAR_WIDTH, this.trackTop + this.trackHeight, 872415231);
            class_332.method_25294(matrices, this.trackX, thumbY, this.trackX + SCROLLBAR_WIDTH, thumbY + this.thumbHeight, -1426063361);
        }
    }

    private int maxFilterScroll() {
        return Math.max(0, this.totals.size() - this.filterRows);
    }

    private void sidebarRow(class_4587 matrices, int x, int y, int width, @Nullable ReplayTradesListWidget.Icon icon, String label, @Nullable String value, boolean active, int mouseX, int mouseY, @Nullable Runnable action) {
        // Only rows with an action react to hover or become buttons, so the count row stays
        // passive.
        boolean hovered = action != null && ReplayStyle.isWithin(mouseX, mouseY, x, y, width, 14);
        ReplayStyle.drawBox(matrices, x, y, width, 14, hovered, active);
        if (action != null) {
            this.sidebarButtons.add(new ReplayTradesListWidget.SidebarButton(x, y, width, action));
        }

        int textX = x + 3;
        if (icon != null) {
            // The icon returns its drawn width, and the text starts after it plus ICON_GAP.
            textX += icon.draw(matrices, textX, y + 3) + ICON_GAP;
        }

        int textY = y + 3;
        this.field_22740.field_1772.method_1720(matrices, label, textX, textY, -1);
        if (value != null) {
            // The value is right-aligned, 3 pixels inside the box.
            int valueX = x + width - 3 - this.field_22740.field_1772.method_1727(value);
            this.field_22740.field_1772.method_1720(matrices, value, valueX, textY, -5723980);
        }

    }

    private boolean isOnScrollbar(double mouseX, double mouseY) {
        // SCROLLBAR_GRAB adds 3 pixels on each side, widening the 2-pixel track to an 8-pixel hit
        // area.
        return this.trackHeight > 0 && mouseX >= this.trackX - SCROLLBAR_GRAB && mouseX < this.trackX + SCROLLBAR_WIDTH + SCROLLBAR_GRAB && mouseY >= this.trackTop && mouseY < this.trackTop + this.trackHeight;
    }

    private void scrollFiltersTo(double mouseY) {
        int range = this.trackHeight - this.thumbHeight;
        // Centers the thumb on the mouse. A fraction outside 0..1 is clamped below: trackTop 116,
        // thumb 95, mouse 200 gives (200 - 116 - 47.5) / 79 ≈ 0.46, times 9 ≈ 4.
        double fraction = range <= 0 ? 0.0 : (mouseY - this.trackTop - this.thumbHeight / 2.0) / range;
        this.filterScroll = class_3532.method_15340((int) Math.round(fraction * this.maxFilterScroll()), 0, this.maxFilterScroll());
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // Extends the hover area over the sidebar between field_19085 and field_19086, so events
        // there reach this widget.
        return super.method_25405(mouseX, mouseY) || mouseX >= 0.0 && mouseX < this.sidebarWidth && mouseY >= this.field_19085 && mouseY < this.field_19086;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (mouseX >= this.sidebarWidth) {
            return super.method_25401(mouseX, mouseY, amount);
        } else {
            // Moves one row per event whatever the amount, and a positive amount scrolls toward
            // the top. The event is always consumed.
            this.filterScroll = class_3532.method_15340(this.filterScroll - (int) Math.signum(amount), 0, this.maxFilterScroll());
            return true;
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Reset on every press, so a drag only follows a press that began on the scrollbar.
        this.draggingScrollbar = false;
        // The scrollbar is tested before the buttons, and a press on it jumps the thumb to the
        // mouse at once.
        if (button == 0 && this.isOnScrollbar(mouseX, mouseY)) {
            this.draggingScrollbar = true;
            this.scrollFiltersTo(mouseY);
            return true;
        } else {
            if (button == 0) {
                // Only the first matching button runs, and the method returns right after, so an
                // action that reloads cannot affect this loop.
                for (ReplayTradesListWidget.SidebarButton sidebarButton : this.sidebarButtons) {
                    if (ReplayStyle.isWithin(mouseX, mouseY, sidebarButton.x, sidebarButton.y, sidebarButton.width, 14)) {
                        ReplayStyle.playClick();
                        sidebarButton.action.run();
                        return true;
                    }
                }
            }

            return super.method_25402(mouseX, mouseY, button);
        }
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (!this.draggingScrollbar) {
            // While a scrollbar drag is active, drags move the filters instead of reaching the
            // list.
            return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        } else {
            this.scrollFiltersTo(mouseY);
            return true;
        }
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        this.draggingScrollbar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    private static enum Sort {
        NEWEST,
        OLDEST,
        ITEM;

        private ReplayTradesListWidget.Sort next() {
            // Cycles through the constants and wraps: NEWEST, OLDEST, ITEM, then NEWEST again.
            return values()[(this.ordinal() + 1) % values().length];
        }

        private String label() {
            // The lowercase constant name selects a key such as
            // projectelo.replay.trades.sort.newest, which fills the argument of
            // projectelo.replay.trades.sort.
            return (new class_2588("projectelo.replay.trades.sort", new Object[]{new class_2588("projectelo.replay.trades.sort." + this.name().toLowerCase(Locale.ROOT))})).getString();
        }
    }

    private static enum Scope {
        REPLAY_TIME,
        ALL_TIME;

        private ReplayTradesListWidget.Scope next() {
            // Toggles between the two scopes.
            return values()[(this.ordinal() + 1) % values().length];
        }

        private String label() {
            return (new class_2588("projectelo.replay.trades.scope", new Object[]{new class_2588("projectelo.replay.trades.scope." + this.name().toLowerCase(Locale.ROOT))})).getString();
        }
    }

    private interface Icon {
        /**
         * Draws at x, y and returns the width used, so the caller can place text after it.
         */
        int draw(class_4587 matrices, int x, int y);
    }

    /**
     * A clickable rectangle from the last render (always 14 tall) and the action to run on a left
     * click.
     */
    private static final class SidebarButton {
        private final int x;
        private final int y;
        private final int width;
        private final Runnable action;

        private SidebarButton(int x, int y, int width, Runnable action) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.action = action;
        }
    }

    public class TradeRow extends class_4280.class_4281<ReplayTradesListWidget.TradeRow> {
        private final ReplayTrades.Trade trade;
        private final int number;
        /**
         * The trade's tick shifted by the processor's align offset for this tracker's UUID, used
         * both for the shown time and for the seek target.
         */
        private final int replayTick;

        private TradeRow(ReplayTrades.Trade trade, int number) {
            this.trade = trade;
            this.number = number;
            this.replayTick = trade.getTick() - ReplayTradesListWidget.this.processor.getAlignOffset(ReplayTradesListWidget.this.tracker.getUuid());
        }

        private String itemName() {
            // Used only as the ITEM sort key.
            return this.trade.getLoot().isEmpty() ? "" : ReplayTradesListWidget.displayName(this.trade.getLoot().get(0));
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_310 client = ReplayTradesListWidget.this.field_22740;
            if (hovered) {
                // The hover fill extends 2 pixels past the entry on every side.
                class_332.method_25294(matrices, x - 2, y - 2, x + entryWidth + 2, y + entryHeight + 2, 587202559);
            }

            int origin = (new ProcessorReplayPlayback(ReplayTradesListWidget.this.processor)).getTimelineOrigin();
            int textY = y + 5;
            client.field_1772.method_1720(matrices, "#" + this.number, x + 2, textY, -5723980);
            // The time is shown relative to the playback's timeline origin, so trades before it
            // come out negative.
            client.field_1772.method_1720(matrices, TimeFormat.signedFromTicks(this.replayTick - origin), x + 30, textY, -5723980);
            int itemX = x + 88;

            for (class_1799 stack : this.trade.getLoot()) {
                client.method_1480().method_27953(stack, itemX, y);
                String label = ReplayTradesListWidget.displayName(stack) + " \u00d7" + stack.method_7947();
                client.field_1772.method_1720(matrices, label, itemX + 20, textY, -1);
                // Each loot entry advances by 20 pixels for the item, plus the label width, plus 8
                // pixels of spacing.
                itemX += 20 + client.field_1772.method_1727(label) + 8;
            }

            if (hovered) {
                String jump = (new class_2588("projectelo.replay.trades.jump")).getString();
                int jumpX = x + entryWidth - 4 - client.field_1772.method_1727(jump);
                // The jump hint is drawn only if it would start after the last loot label, so it
                // never overlaps one.
                if (jumpX > itemX) {
                    client.field_1772.method_1720(matrices, jump, jumpX, textY, -5723980);
                }
            }

        }

        // Closes the screen, highlights the trade and seeks to 40 ticks before it.
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only the left button acts, and other buttons fall through as unhandled.
            if (button != 0) {
                return false;
            } else {
                ReplayStyle.playClick();
                ReplayTradesListWidget.this.field_22740.method_1507(null);
                // The highlight starts before the seek, and the seek target is clamped at 0 so
                // trades near the start never ask for a negative tick.
                ReplayTradeHighlight.start(ReplayTradesListWidget.this.tracker, this.trade);
                (new ProcessorReplayPlayback(ReplayTradesListWidget.this.processor)).moveToTick(Math.max(0, this.replayTick - ReplayTradeHighlight.LEAD_TICKS));
                return true;
            }
        }
    }
}

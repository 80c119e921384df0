/*
 * An overlay grid of split times. layout reads the players and splits from the playback and keeps
 * only the MatchSplit values some player has reached, in enum order. It then sizes and centres the
 * panel from those counts. layout runs again on every draw and every click, so hit tests use the
 * same geometry as the drawing. Each cell shows its tick relative to the timeline origin. Clicking
 * a filled cell seeks there and closes the overlay, and a click outside the panel only closes it.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * The splits each player reached, a row a split and a column a player, centred on the screen; a
 * click on one seeks to it. A click outside closes the grid.
 */
public class SplitsGridWidget extends ReplayOverlayWidget {
    private static final int LABEL_WIDTH = 64;
    private static final int CELL_WIDTH = 56;
    private static final int ROW_HEIGHT = 14;
    private static final int GAP = 2;
    private static final int PADDING = 3;

    private final ReplayPlayback playback;
    private final int screenWidth;
    private final int screenHeight;
    private final Runnable onSeek;
    /**
     * These lists stay empty until the first layout.
     */
    private List<ReplayPlayer> players = List.of();
    private List<ReplaySplit> splits = List.of();
    private List<MatchSplit> rows = List.of();

    public SplitsGridWidget(ReplayPlayback playback, int screenWidth, int screenHeight, Runnable onSeek) {
        this.playback = playback;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.onSeek = onSeek;
    }

    @Override
    protected void layout() {
        this.players = this.playback.getPlayers();
        this.splits = this.playback.getSplits();
        List<MatchSplit> rows = new ArrayList<>();
        for (MatchSplit split : MatchSplit.values()) {
            // Rows follow MatchSplit declaration order, not the order the splits were reached, and
            // a split no player reached gets no row.
            if (this.splits.stream().anyMatch(each -> each.split() == split)) rows.add(split);
        }
        this.rows = rows;
        // Each column is a cell plus its gap, so two players give 6 + 64 + 2 * 58 = 186 pixels.
        int width = PADDING * 2 + LABEL_WIDTH + this.players.size() * (CELL_WIDTH + GAP);
        // A header row of the players, then a row a split, or one saying there are none.
        int height = PADDING * 2 + (Math.max(1, rows.size()) + 1) * (ROW_HEIGHT + GAP) - GAP;
        // Three split rows give a height of 6 + 4 * 16 - 2 = 68, since the trailing gap is
        // dropped. Centring uses integer division.
        setBounds((this.screenWidth - width) / 2, (this.screenHeight - height) / 2, width, height);
    }

    private int columnX(int column) {
        // Columns begin after the label column and one gap: in a panel at x 100, column 1 starts
        // at 100 + 3 + 64 + 2 + 58 = 227.
        return this.field_22760 + PADDING + LABEL_WIDTH + GAP + column * (CELL_WIDTH + GAP);
    }

    private int rowY(int row) {
        // The header takes the first slot, so split row 0 sits one row height plus gap below the
        // top padding.
        return this.field_22761 + PADDING + (row + 1) * (ROW_HEIGHT + GAP);
    }

    @Nullable
    private ReplaySplit splitAt(int row, int column) {
        MatchSplit split = this.rows.get(row);
        // A cell matches on both split and player UUID, and the first match wins. A null result
        // leaves the cell blank and unclickable.
        return this.splits.stream().filter(each -> each.split() == split && each.player().equals(this.players.get(column).getUuid()))
                .findFirst().orElse(null);
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The grid is laid out again each frame, so it tracks the playback's current players and
        // splits.
        layout();
        ReplayStyle.drawPanel(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759);
        class_327 textRenderer = class_310.method_1551().field_1772;
        int top = this.field_22761 + PADDING;
        for (int column = 0; column < this.players.size(); column++) {
            ReplayPlayer player = this.players.get(column);
            RenderUtils.renderPlayerHead(player.getUuid(), matrices, columnX(column), top + 3, 8, 8);
            textRenderer.method_1720(matrices, player.getNickname(), columnX(column) + 11, top + 3, -1);
        }
        int labelX = this.field_22760 + PADDING + 1;
        // With no split rows, the none message takes the first row slot, which the height kept by
        // counting at least one row.
        if (this.rows.isEmpty()) {
            textRenderer.method_1720(matrices, new class_2588("projectelo.replay.splits.none").getString(), labelX, rowY(0) + 3, 0xFFA8A8B4);
            return;
        }
        for (int row = 0; row < this.rows.size(); row++) {
            int y = rowY(row);
            textRenderer.method_1720(matrices, new class_2588("projectelo.split." + this.rows.get(row).name().toLowerCase()).getString(), labelX, y + 3, -1);
            for (int column = 0; column < this.players.size(); column++) {
                ReplaySplit split = splitAt(row, column);
                if (split == null) {
                    continue;
                }
                int x = columnX(column);
                ReplayStyle.drawBox(matrices, x, y, CELL_WIDTH, ROW_HEIGHT, ReplayStyle.isWithin(mouseX, mouseY, x, y, CELL_WIDTH, ROW_HEIGHT), false);
                // Times count from the timeline origin, so a split before the origin reads as
                // negative.
                String time = TimeFormat.signedFromTicks(split.tick() - this.playback.getTimelineOrigin());
                textRenderer.method_1720(matrices, time, x + (CELL_WIDTH - textRenderer.method_1727(time)) / 2, y + 3, -1);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!isOpen()) {
            return false;
        }
        // Layout runs again so this click is tested against the same bounds and rows the drawing
        // uses.
        layout();
        // A click outside the panel is consumed as it closes the grid, so it doesn't reach widgets
        // beneath.
        if (!ReplayStyle.isWithin(mouseX, mouseY, this.field_22760, this.field_22761, this.field_22758, this.field_22759)) {
            close();
            ReplayStyle.playClick();
            return true;
        }
        for (int row = 0; row < this.rows.size(); row++) {
            for (int column = 0; column < this.players.size(); column++) {
                ReplaySplit split = splitAt(row, column);
                if (split != null && ReplayStyle.isWithin(mouseX, mouseY, columnX(column), rowY(row), CELL_WIDTH, ROW_HEIGHT)) {
                    ReplayStyle.playClick();
                    ReplayTutorial.signal(ReplayTutorial.Signal.SPLIT_SELECTED);
                    // Negative ticks are clamped to 0 before the seek, and onSeek is handed to the
                    // playback for that seek.
                    this.playback.moveToTick(Math.max(0, split.tick()), this.onSeek);
                    close();
                    return true;
                }
            }
        }
        // A click inside the panel that misses every filled cell is still consumed.
        return true;
    }
}

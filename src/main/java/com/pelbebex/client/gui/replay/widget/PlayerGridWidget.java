/*
 * Overlay grid of the playback's players, each cell a head and a nickname, whose bottom right sits
 * at an anchor the caller moves with setAnchor. Layout rereads the players on every frame and
 * every click, so cell positions match what was drawn. Any click while open focuses the player
 * under the pointer, if there is one, and then closes the grid.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * The players as a grid of heads and names above the player selector; a click on one follows that
 * player, any click closes the grid.
 */
public class PlayerGridWidget extends ReplayOverlayWidget {
    private static final int CELL_WIDTH = 90;
    private static final int CELL_HEIGHT = 16;
    private static final int GAP = 2;
    private static final int PADDING = 3;
    private static final int COLUMNS = 3;

    private final ReplayPlayback playback;
    private final int screenWidth;
    private int anchorRight;
    private int anchorBottom;
    /**
     * Players as of the last layout; columns, cellX and cellY all depend on this list.
     */
    private List<ReplayPlayer> players = List.of();

    public PlayerGridWidget(ReplayPlayback playback, int screenWidth, int anchorRight, int anchorBottom) {
        this.playback = playback;
        this.screenWidth = screenWidth;
        this.anchorRight = anchorRight;
        this.anchorBottom = anchorBottom;
    }

    public void setAnchor(int right, int bottom) {
        this.anchorRight = right;
        this.anchorBottom = bottom;
        layout();
    }

    private int columns() {
        // One to three columns: two players give two, five give three, and an empty list still
        // gives one so nothing below divides by zero.
        return Math.max(1, Math.min(COLUMNS, this.players.size()));
    }

    /**
     * The grid ends at the anchor, growing up and to the left, and keeps 10 pixels from the screen's
     * edges.
     */
    @Override
    protected void layout() {
        this.players = this.playback.getPlayers();
        int columns = columns();
        // Ceiling division: five players in three columns make (5 + 2) / 3 = 2 rows; an empty list
        // still makes one.
        int rows = Math.max(1, (this.players.size() + columns - 1) / columns);
        int width = PADDING * 2 + columns * CELL_WIDTH + (columns - 1) * GAP;
        int height = PADDING * 2 + rows * CELL_HEIGHT + (rows - 1) * GAP;
        // The right edge goes to the anchor unless that passes screenWidth - 10; the left edge is
        // then held at 10 or more, which wins when the grid is too wide for both.
        int x = Math.max(10, Math.min(this.anchorRight - width, this.screenWidth - 10 - width));
        setBounds(x, this.anchorBottom - height, width, height);
    }

    private int cellX(int index) {
        // Cells fill row by row: with three columns, index 4 is column 1 of row 1.
        return this.field_22760 + PADDING + index % columns() * (CELL_WIDTH + GAP);
    }

    private int cellY(int index) {
        return this.field_22761 + PADDING + index / columns() * (CELL_HEIGHT + GAP);
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        layout();
        ReplayStyle.drawPanel(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759);
        class_327 textRenderer = class_310.method_1551().field_1772;
        for (int i = 0; i < this.players.size(); i++) {
            ReplayPlayer player = this.players.get(i);
            int x = cellX(i);
            int y = cellY(i);
            ReplayStyle.drawBox(matrices, x, y, CELL_WIDTH, CELL_HEIGHT, ReplayStyle.isWithin(mouseX, mouseY, x, y, CELL_WIDTH, CELL_HEIGHT),
                    player.getUuid().equals(this.playback.getFocusedPlayer()));
            RenderUtils.renderPlayerHead(player.getUuid(), matrices, x + 4, y + 4, 8, 8);
            textRenderer.method_1720(matrices, player.getNickname(), x + 16, y + 4, -1);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!isOpen()) {
            return false;
        }
        layout();
        for (int i = 0; i < this.players.size(); i++) {
            if (ReplayStyle.isWithin(mouseX, mouseY, cellX(i), cellY(i), CELL_WIDTH, CELL_HEIGHT)) {
                this.playback.setFocusedPlayer(this.players.get(i).getUuid());
                break;
            }
        }
        ReplayStyle.playClick();
        // Clicks outside every cell, even outside the grid, still close it and are consumed.
        close();
        return true;
    }
}

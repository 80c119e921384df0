/*
 * The page and the selected players live in PathTrails, and rows() rebuilds the row labels from
 * them on every call. That keeps render(), mouseClicked() and layout working on the same rows.
 * refresh() stores the playback's players and sizes the panel for the page current at that moment.
 * Clicks switch pages, toggle a player's trail with a notice, start the world picker, or clear all
 * trails.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.gui.replay.ReplayNotice;
import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * Which paths are trailed. Its root page leads to the players, starts picking an entity in the
 * world, or clears every trail; the players page turns each player's trail on or off.
 */
public class PathingPanel extends ReplayPanel {
    private static final int WIDTH = 150;
    private static final int ROW_HEIGHT = 16;
    private static final int GAP = 4;
    private static final int TITLE_HEIGHT = 8;

    private List<ReplayPlayer> players = List.of();

    public void refresh(ReplayPlayback playback, int screenWidth, int screenHeight) {
        this.players = playback.getPlayers();
        int rows = rows().size();
        // The height stacks the title and the rows, 20 pixels apart. The three-row root page, for
        // example, gives 3 + 8 + 4 + 3 * 20 - 4 + 3 = 74.
        layout(screenWidth, screenHeight, WIDTH, 3 + TITLE_HEIGHT + GAP + rows * (ROW_HEIGHT + GAP) - GAP + 3);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        if (PathTrails.getPage() == PathTrails.Page.ROOT) {
            rows.add(new class_2588("projectelo.pathing.players").getString());
            rows.add(new class_2588("projectelo.pathing.pick").getString());
            rows.add(new class_2588("projectelo.pathing.clear").getString());
            return rows;
        }
        rows.add(new class_2588("projectelo.pathing.back").getString());
        for (ReplayPlayer player : this.players) {
            // Each label is the nickname and the translated on or off state of that player's
            // trail.
            rows.add(player.getNickname() + ": " + new class_2588(PathTrails.isPlayerSelected(player.getUuid()) ? "options.on" : "options.off").getString());
        }
        return rows;
    }

    private int rowY(int row) {
        // Rows step by 16 + 4 = 20 pixels below the title.
        return this.y + 3 + TITLE_HEIGHT + GAP + row * (ROW_HEIGHT + GAP);
    }

    public void render(class_4587 matrices, class_327 textRenderer, int mouseX, int mouseY) {
        if (!isOpen()) {
            return;
        }
        drawBackground(matrices);
        drawTitle(matrices, textRenderer, new class_2588("projectelo.pathing.title").getString());
        List<String> rows = rows();
        boolean players = PathTrails.getPage() == PathTrails.Page.PLAYERS;
        for (int row = 0; row < rows.size(); row++) {
            int x = this.x + 3;
            int width = WIDTH - 6;
            // Row 0 on the players page is Back, so row r shows player r - 1; only player rows can
            // show as selected.
            boolean selected = players && row > 0 && PathTrails.isPlayerSelected(this.players.get(row - 1).getUuid());
            ReplayStyle.drawBox(matrices, x, rowY(row), width, ROW_HEIGHT, ReplayStyle.isWithin(mouseX, mouseY, x, rowY(row), width, ROW_HEIGHT), selected);
            String text = rows.get(row);
            textRenderer.method_1720(matrices, text, x + (width - textRenderer.method_1727(text)) / 2, rowY(row) + 4, -1);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        // The row count follows the current page: three rows on the root page, one plus the player
        // count on the players page.
        int count = rows().size();
        for (int row = 0; row < count; row++) {
            if (!ReplayStyle.isWithin(mouseX, mouseY, this.x + 3, rowY(row), WIDTH - 6, ROW_HEIGHT)) {
                continue;
            }
            ReplayStyle.playClick();
            if (PathTrails.getPage() == PathTrails.Page.PLAYERS) {
                if (row == 0) {
                    PathTrails.setPage(PathTrails.Page.ROOT);
                } else {
                    ReplayPlayer player = this.players.get(row - 1);
                    boolean shown = PathTrails.togglePlayer(player.getUuid());
                    // togglePlayer() returns whether the trail is now shown, which picks the added
                    // or removed notice.
                    ReplayNotice.show(shown ? "projectelo.notice.path_added" : "projectelo.notice.path_removed", player.getNickname());
                }
            } else if (row == 0) {
                PathTrails.setPage(PathTrails.Page.PLAYERS);
            } else if (row == 1) {
                // The panel closes before the entity picker starts.
                setOpen(false);
                PathPicker.start();
            } else {
                PathTrails.clear();
            }
            return true;
        }
        return true;
    }
}

/*
 * Drop-up box showing the focused player's head and nickname. It has no options of its own; a
 * click on the box runs the onOpenGrid callback in place of expanding, so its list never opens.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * The focused player, head and name. Its list is the player grid, which a click opens.
 */
public class PlayerSelectorWidget extends DropUpWidget {
    private static final int FACE_SIZE = 8;

    private final Runnable onOpenGrid;

    public PlayerSelectorWidget(ReplayPlayback playback, int rightEdge, int rowY, Runnable onOpenGrid) {
        super(playback, rightEdge, rowY, ReplayStyle.tooltip(ReplayKeyBindings.SWITCH_PLAYER));
        this.onOpenGrid = onOpenGrid;
    }

    /**
     * The focused player, or the first one when the focus is not among the players.
     */
    @Nullable
    private ReplayPlayer getShownPlayer() {
        UUID focused = this.playback.getFocusedPlayer();
        List<ReplayPlayer> players = this.playback.getPlayers();
        for (ReplayPlayer player : players) {
            if (player.getUuid().equals(focused)) {
                return player;
            }
        }
        // Null only when the playback has no players; the box then shows "-" with no head.
        return players.isEmpty() ? null : players.get(0);
    }

    private String getName() {
        ReplayPlayer player = this.getShownPlayer();
        return player == null ? "-" : player.getNickname();
    }

    @Override
    protected int getContentWidth() {
        // Padding, face, padding, name, padding: a 40-pixel name gives 3 + 8 + 3 + 40 + 3 = 57.
        return PADDING + FACE_SIZE + PADDING + class_310.method_1551().field_1772.method_1727(this.getName()) + PADDING;
    }

    @Override
    protected void renderContent(class_4587 matrices, class_327 textRenderer, int x, int y, int width) {
        ReplayPlayer player = this.getShownPlayer();
        if (player != null) {
            // The head is centred vertically, (14 - 8) / 2 = 3 pixels down.
            RenderUtils.renderPlayerHead(player.getUuid(), matrices, x + PADDING, y + (HEIGHT - FACE_SIZE) / 2, FACE_SIZE, FACE_SIZE);
        }
        int textX = x + PADDING + FACE_SIZE + PADDING;
        // The name gets what remains of the box after the face and the right padding, so a capped
        // box trims it.
        textRenderer.method_1720(matrices, trim(textRenderer, this.getName(), x + width - PADDING - textX), textX, y + PADDING, -1);
    }

    @Override
    protected void onBoxClicked() {
        // Replaces the toggle, so isExpanded stays false for this widget.
        this.onOpenGrid.run();
    }
}

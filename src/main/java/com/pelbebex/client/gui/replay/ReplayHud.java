package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.ReplayCameraValue;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySpeeds;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TimeFormat;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1306;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

/**
 * The replay's minimal status row, drawn only in ReplayUi's `MINIMAL` mode. In left-to-right order:
 * <ul>
 * <li>left of the hotbar, the current time and the playback speed;
 * <li>right of the hotbar, the end time, the focused player and the camera mode.
 * </ul>
 */
public final class ReplayHud {
    private static final int FACE_SIZE = 8;
    /** Half the hotbar's width in GUI pixels - where the offhand slot hangs off either end. */
    private static final int HOTBAR_HALF_WIDTH = 91;
    private static final int OFFHAND_SLOT_WIDTH = 29;

    private ReplayHud() {
    }

    /** Draws the counters and the status row while the replay processor stops ticking. */
    public static void render(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);

        // Nothing is drawn without a processor, or while it is not stopping ticks.
        if (processor == null || !processor.shouldStopTick()) {
            return;
        }

        if (ReplayUi.getMode() != ReplayUi.Mode.MINIMAL) {
            return;
        }

        // Only over the world or the replay's own screens.
        // The viewer screen also shows the row once it is in the build.
        if (client.field_1755 != null && !(client.field_1755 instanceof ReplayInventoryScreen)) {
            // Any other open screen hides the row.
            return;
        }

        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();

        // The counters are drawn before the status row, so the row draws on top of them.
        ReplayCounters.render(matrices, client, width, height);
        renderStatusRow(matrices, client, new ProcessorReplayPlayback(processor), width, height);
    }

    private static void renderStatusRow(class_4587 matrices, class_310 client, ReplayPlayback playback, int screenWidth, int screenHeight) {
        class_327 textRenderer = client.field_1772;
        int y = ReplayStyle.minimalRowY(screenHeight);
        int origin = playback.getTimelineOrigin();

        // The offhand slot hangs off the hotbar's side opposite the main hand, pushing that end
        // of the row out with it.
        int offhand = ReplayStatusHud.getInventoryStack(40).method_7960() ? 0 : OFFHAND_SLOT_WIDTH;
        // This main-arm value puts the offhand on the left. Only the end of the row on the
        // offhand's side is pushed out.
        boolean offhandOnLeft = client.field_1690.field_1829 == class_1306.field_6183;
        // For a 427-wide screen with an offhand item on the left, hotbarLeft is 213 - 91 - 29 = 93
        // and hotbarRight is 213 + 91 = 304.
        int hotbarLeft = screenWidth / 2 - HOTBAR_HALF_WIDTH - (offhandOnLeft ? offhand : 0);
        int hotbarRight = screenWidth / 2 + HOTBAR_HALF_WIDTH + (offhandOnLeft ? 0 : offhand);

        // From the screen edge inwards, packed between the edge and the hotbar's ends.
        ReplayRowStack left = new ReplayRowStack(10, hotbarLeft - 4, y, false);
        // Placement runs from the edge inwards, so the current time sits outermost and the speed
        // sits next to the hotbar.
        placeLabel(matrices, textRenderer, left, TimeFormat.signedFromTicks(playback.getCurrentTicks() - origin));
        placeLabel(matrices, textRenderer, left, ReplaySpeeds.format(playback.getPlaybackSpeed()));

        // This stack mirrors the left one from the right edge. The end time sits outermost, then
        // the player, then the camera mode nearest the hotbar.
        ReplayRowStack right = new ReplayRowStack(screenWidth - 10, hotbarRight + 4, y, true);
        placeLabel(matrices, textRenderer, right, TimeFormat.signedFromTicks(playback.getTimelineEnd() - origin));

        ReplayPlayer focused = getFocusedPlayer(playback);
        if (focused != null) {
            placePlayer(matrices, textRenderer, right, focused);
        }
        // The camera mode is shown even when there is no player box.
        placeLabel(matrices, textRenderer, right, ReplayCameraValue.getModeLabel());
    }

    /** The focused player, or the first player when the focused one is not listed. */
    private static ReplayPlayer getFocusedPlayer(ReplayPlayback playback) {
        // With no focused player, no player box is drawn.
        UUID uuid = playback.getFocusedPlayer();
        if (uuid == null) {
            return null;
        }
        List<ReplayPlayer> players = playback.getPlayers();
        for (ReplayPlayer player : players) {
            if (player.getUuid().equals(uuid)) {
                return player;
            }
        }
        // An unknown focus falls back to the first player. An empty list gives no box.
        return players.isEmpty() ? null : players.get(0);
    }

    private static void placeLabel(class_4587 matrices, class_327 textRenderer, ReplayRowStack stack, String text) {
        // Six pixels of padding are added around the text width.
        int x = stack.place(textRenderer.method_1727(text) + 6);
        ReplayStyle.drawLabel(matrices, textRenderer, text, x, stack.getY());
    }

    /**
     * A box with the player's head followed by their nickname.
     */
    private static void placePlayer(class_4587 matrices, class_327 textRenderer, ReplayRowStack stack, ReplayPlayer player) {
        String name = player.getNickname();
        // Same layout as the container indicator: 3 of padding, the face, a 3 gap, the name, and 3
        // of padding.
        int width = 3 + FACE_SIZE + 3 + textRenderer.method_1727(name) + 3;
        int x = stack.place(width);
        int y = stack.getY();

        ReplayStyle.drawBox(matrices, x, y, width, 14, false, false);
        RenderUtils.renderPlayerHead(player.getUuid(), matrices, x + 3, y + (14 - FACE_SIZE) / 2, FACE_SIZE, FACE_SIZE);
        textRenderer.method_1720(matrices, name, x + 3 + FACE_SIZE + 3, y + 3, -1);
    }
}

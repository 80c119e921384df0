/*
 * Draws the focused player's health and food as two labels each frame, reading the state through
 * ReplayStatusHud and placing them with ReplayStyle's row helpers. Nothing is drawn while that HUD
 * is not visible or there is no focused state.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * The focused player's health and food, side by side over the middle of the replay's bottom row.
 */
public final class ReplayCounters {
    private ReplayCounters() {
    }

    public static void render(class_4587 matrices, class_310 client, int width, int height) {
        ReplayPlayerState state = ReplayStatusHud.getFocusedState();
        if (!ReplayStatusHud.isVisible() || state == null) {
            return;
        }
        // The labels sit 18 pixels above the row of the current mode: the bottom row in FULL, the
        // minimal row otherwise. For example, height 240 in FULL gives 183 - 18 = 165.
        int y = (ReplayUi.getMode() == ReplayUi.Mode.FULL ? ReplayStyle.bottomRowY(height) : ReplayStyle.minimalRowY(height)) - 18;
        String health = new class_2588("projectelo.replay.counter.health", state.getHealth()).getString();
        String food = new class_2588("projectelo.replay.counter.food", state.getFood()).getString();
        // drawLabel makes its box 6 pixels wider than the text, so subtracting text width and 6
        // ends the health box 2 pixels left of centre; food starts 2 pixels right, leaving a
        // 4-pixel gap.
        ReplayStyle.drawLabel(matrices, client.field_1772, health, width / 2 - 2 - client.field_1772.method_1727(health) - 6, y);
        ReplayStyle.drawLabel(matrices, client.field_1772, food, width / 2 + 2, y);
    }
}

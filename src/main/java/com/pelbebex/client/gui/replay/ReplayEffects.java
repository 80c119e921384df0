package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayStatusEffect;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1291;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * The focused player's active status effects, taken from the replay state: a row of icons at the
 * top right, each with its remaining duration in small text below it.
 */
public final class ReplayEffects {
    private static final int ICON_SIZE = 11;
    /** The gap between an effect's icon and its mini text. */
    private static final int ICON_TEXT_GAP = 1;
    private static final float TEXT_SCALE = 0.75f;
    /** At or under this many remaining ticks an effect is about to run out and the caption is highlighted. */
    private static final int DANGER_TICKS = 100;

    private ReplayEffects() {
    }

    /** The bottom edge of the effects row. */
    static int bottom() {
        // Top margin 10, plus the icon 11, plus the gap 1, plus the scaled text height rounded up.
        // For a line height of 9 that is 10 + 11 + 1 + 7 = 29.
        return 10 + ICON_SIZE + ICON_TEXT_GAP + class_3532.method_15386(class_310.method_1551().field_1772.field_2000 * TEXT_SCALE);
    }

    public static void render(class_4587 matrices, class_310 client) {
        if (!ReplayStatusHud.isVisible()) {
            return;
        }

        List<class_1293> effects = getActiveEffects();
        if (effects.isEmpty()) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        // Every entry is as wide as the widest caption, so each caption centres under its icon.
        int entryWidth = entryWidth(textRenderer, effects);
        // The first entry hugs the right margin. Each later one moves left by one entry plus a
        // 4-pixel gap.
        int x = client.method_22683().method_4486() - 10 - entryWidth;

        for (class_1293 effect : effects) {
            drawEffect(matrices, client, textRenderer, effect, x, 10, entryWidth);
            x -= entryWidth + 4;
        }
    }

    /** The widest scaled caption, never narrower than the icon. */
    private static int entryWidth(class_327 textRenderer, List<class_1293> effects) {
        int widest = ICON_SIZE;
        for (class_1293 effect : effects) {
            widest = Math.max(widest, textWidth(textRenderer, effect));
        }
        return widest;
    }

    private static int textWidth(class_327 textRenderer, class_1293 effect) {
        // Rounding up keeps the scaled caption from being measured narrower than it draws.
        return class_3532.method_15386(textRenderer.method_1727(class_1292.method_5577(effect, 1.0f)) * TEXT_SCALE);
    }

    private static void drawEffect(class_4587 matrices, class_310 client, class_327 textRenderer, class_1293 effect, int x, int y, int entryWidth) {
        class_1058 sprite = client.method_18505().method_18663(effect.method_5579());
        client.method_1531().method_22813(sprite.method_24119().method_24106());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        // This centres the icon in its entry. An entry 20 wide puts the icon at x + 4.
        class_332.method_25298(matrices, x + (entryWidth - ICON_SIZE) / 2, y, 0, ICON_SIZE, ICON_SIZE, sprite);
        RenderSystem.disableBlend();

        String text = class_1292.method_5577(effect, 1.0f);
        // At or under DANGER_TICKS remaining, the caption switches to the highlight colour.
        int color = effect.method_5584() <= DANGER_TICKS ? -2072497 : -1;
        // The caption is centred by its scaled width. The position is applied before scaling, so
        // it stays in screen pixels.
        float textX = x + (entryWidth - textRenderer.method_1727(text) * TEXT_SCALE) / 2.0f;
        float textY = y + ICON_SIZE + ICON_TEXT_GAP;

        // The push and pop confine the 0.75 scale to this caption.
        matrices.method_22903();
        matrices.method_22904(textX, textY, 0.0);
        matrices.method_22905(TEXT_SCALE, TEXT_SCALE, 1.0f);
        textRenderer.method_1720(matrices, text, 0.0f, 0.0f, color);
        matrices.method_22909();
    }

    /** The focused player's effects still running at the current tick, ordered by effect id. */
    private static List<class_1293> getActiveEffects() {
        ReplayPlayerState state = ReplayStatusHud.getFocusedState();
        if (state == null || state.getEffects().isEmpty()) {
            return Collections.emptyList();
        }

        // Without a processor, tick 0 is used.
        int tick = PelbeBexClient.getReplayProcessor().map(ReplayProcessor::getCurrentTicks).orElse(0);
        List<class_1293> effects = new ArrayList<>();
        for (Map.Entry<Integer, ReplayStatusEffect> entry : state.getEffects().entrySet()) {
            class_1291 type = class_2378.field_11159.method_10200(entry.getKey());
            int remaining = entry.getValue().getRemaining(tick);
            // Ids missing from the registry and effects that have already run out are skipped.
            if (type != null && remaining > 0) {
                // The effect is rebuilt with the remaining duration, so the caption shows the time
                // left rather than the original length.
                effects.add(new class_1293(type, remaining, entry.getValue().getAmplifier(), false, false, true));
            }
        }
        // Ordered by registry id so the row does not reshuffle between ticks.
        effects.sort(Comparator.comparingInt(effect -> class_2378.field_11159.method_10249(effect.method_5579())));
        return effects;
    }
}

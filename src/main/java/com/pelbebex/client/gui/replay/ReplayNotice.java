/*
 * Holds one notice and the time it was set, shared by every caller. show() replaces any current
 * notice and restarts its two-second window, render() draws it each frame until that window
 * passes, and clear() drops it at once.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * A short notice over the replay of what a control just did.
 */
public final class ReplayNotice {
    private static final long SHOWN_MILLIS = 2000L;
    @Nullable private static class_2561 text;
    private static long shownAt;

    private ReplayNotice() {
    }

    public static void show(String key, Object... args) {
        // Wraps the key and arguments in a translatable text.
        show(new class_2588(key, args));
    }

    public static void show(class_2561 notice) {
        text = notice;
        shownAt = System.currentTimeMillis();
    }

    public static void clear() {
        text = null;
    }

    /** Draws the notice at the top centre for a moment; with the interface hidden only if asked. */
    public static void render(class_4587 matrices, class_310 client) {
        if (text == null || System.currentTimeMillis() - shownAt > SHOWN_MILLIS
                || ReplayUi.getMode() == ReplayUi.Mode.HIDDEN && !ReplaySettings.isNoticesInHiddenUi()) {
            return;
        }
        // The text is resolved at draw time and centred at y 10, above ReplayEventNotice's line at
        // y 28.
        String notice = text.getString();
        ReplayStyle.drawLabel(matrices, client.field_1772, notice, (client.method_22683().method_4486() - client.field_1772.method_1727(notice) - 6) / 2, 10);
    }
}

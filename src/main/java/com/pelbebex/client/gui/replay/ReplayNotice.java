package com.pelbebex.client.gui.replay;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

import org.jetbrains.annotations.Nullable;

/**
 * A short notice over the replay of what a control just did.
 */
public final class ReplayNotice {
    @Nullable private static class_2561 text;
    private static long shownAt;

    private ReplayNotice() {
    }

    public static void show(String key, Object... args) {
        show(new class_2588(key, args));
    }

    public static void show(class_2561 notice) {
        text = notice;
        shownAt = System.currentTimeMillis();
    }

    public static void clear() {
        text = null;
    }
}

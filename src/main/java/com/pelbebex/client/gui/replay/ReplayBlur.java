/*
 * Blurs the main framebuffer when the outermost capture begins, counting nested captures so inner
 * ones do nothing. The shader is loaded the first time it is needed; if loading fails, it is never
 * retried and every capture draws without blur.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;

import net.minecraft.class_1041;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Blurs what is already drawn behind a replay panel or popup. Each capture blurs the frame once;
 * the panel drawn before the matching release stays sharp on top of it.
 */
public final class ReplayBlur {
    @Nullable private static class_279 shader;
    private static boolean shaderFailed;
    /**
     * The number of open captures; capture raises it before any other check, so every capture
     * needs a matching release even when no blur ran.
     */
    private static int depth;

    private ReplayBlur() {
    }

    public static void capture() {
        // Nested captures, such as a tooltip over a panel, blur only once.
        if (depth++ > 0 || !prepare()) {
            return;
        }
        // Runs the blur over the current frame, then rebinds the main framebuffer so the panel
        // draws on top of the blurred result.
        shader.method_1258(class_310.method_1551().method_1534());
        class_310.method_1551().method_1522().method_1235(false);
    }

    public static void release() {
        // Never goes below zero, so an extra release cannot make a later capture skip its blur.
        depth = Math.max(0, depth - 1);
    }

    private static boolean prepare() {
        if (shader != null || shaderFailed) {
            return shader != null;
        }
        class_310 client = class_310.method_1551();
        try {
            // The same post shader vanilla uses behind its menus.
            shader = new class_279(client.method_1531(), client.method_1478(), client.method_1522(), new class_2960("shaders/post/blur.json"));
            class_1041 window = client.method_22683();
            // Sized to the window's framebuffer when loaded.
            shader.method_1259(window.method_4489(), window.method_4506());
        } catch (Exception e) {
            PelbeBexClient.LOGGER.warn("Failed to load the replay blur shader", e);
            // Records the failure, so later frames neither retry nor log again.
            shaderFailed = true;
        }
        return shader != null;
    }
}

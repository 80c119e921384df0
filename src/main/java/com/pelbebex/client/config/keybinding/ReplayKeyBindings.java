/*
 * Builds the replay viewer's bindings through one factory that hands each press to ReplayControls,
 * and collects them in REGISTERED. The static matches helpers let callers test a raw key code
 * against the single-key bindings in that list.
 */
package com.pelbebex.client.config.keybinding;

import com.pelbebex.client.anticheat.replay.control.ReplayControls;

import org.lwjgl.glfw.GLFW;

/**
 * Default keybinds for the replay viewer. Each one routes through
 * {@link ReplayControls#press(MultiKeyBinding)}.
 */
public final class ReplayKeyBindings {

    /**
     * Shared by every binding that bind creates, so they all appear under one category.
     */
    private static final String CATEGORY = "projectelo.title.replay";

    public static final MultiKeyBinding PLAY_PAUSE = bind("play_pause", GLFW.GLFW_KEY_P);
    public static final MultiKeyBinding SEEK_BACK = bind("seek_back", GLFW.GLFW_KEY_LEFT);
    public static final MultiKeyBinding SEEK_FORWARD = bind("seek_forward", GLFW.GLFW_KEY_RIGHT);
    public static final MultiKeyBinding CAMERA = bind("camera", GLFW.GLFW_KEY_F5);
    public static final MultiKeyBinding SWITCH_PLAYER = bind("switch_player", GLFW.GLFW_KEY_TAB);
    public static final MultiKeyBinding SPLITS = bind("splits", GLFW.GLFW_KEY_L);
    public static final MultiKeyBinding GHOST_MODE = bind("ghost_mode", GLFW.GLFW_KEY_G);
    public static final MultiKeyBinding RESET_CAMERA = bind("reset_camera", GLFW.GLFW_KEY_R);
    public static final MultiKeyBinding GO_TO_TIME = bind("go_to_time", GLFW.GLFW_KEY_Y);
    public static final MultiKeyBinding SPEED_DOWN = bind("speed_down", GLFW.GLFW_KEY_COMMA);
    public static final MultiKeyBinding SPEED_UP = bind("speed_up", GLFW.GLFW_KEY_PERIOD);
    public static final MultiKeyBinding CYCLE_UI = bind("cycle_ui", GLFW.GLFW_KEY_Q);
    /**
     * This is the only two-key default, so matches() and matchesAny never report it while it keeps
     * its defaults.
     */
    public static final MultiKeyBinding CYCLE_UI_BACK = bind("cycle_ui_back", GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_Q);
    public static final MultiKeyBinding OPTIONS = bind("options", GLFW.GLFW_KEY_O);
    public static final MultiKeyBinding PATHING = bind("pathing", GLFW.GLFW_KEY_K);
    public static final MultiKeyBinding INVENTORY = bind("inventory", GLFW.GLFW_KEY_E);
    /**
     * The field name and the stored name differ here: this binding saves as replay_align_splits
     * and is titled projectelo.key.align_splits.
     */
    public static final MultiKeyBinding ALIGN = bind("align_splits", GLFW.GLFW_KEY_J);
    public static final MultiKeyBinding DRAGON = bind("dragon", GLFW.GLFW_KEY_H);
    public static final MultiKeyBinding TRADES = bind("trades", GLFW.GLFW_KEY_B);

    /**
     * Only the bindings listed here reach matchesAny and RankedKeyBindings.pressMatching.
     */
    public static final MultiKeyBinding[] REGISTERED = {
            PLAY_PAUSE, SEEK_BACK, SEEK_FORWARD, CAMERA, SWITCH_PLAYER, SPLITS,
            GHOST_MODE, RESET_CAMERA, GO_TO_TIME, SPEED_DOWN, SPEED_UP, CYCLE_UI,
            CYCLE_UI_BACK, OPTIONS, PATHING, INVENTORY, ALIGN, DRAGON, TRADES
    };

    private ReplayKeyBindings() {}

    /**
     * Saved as replay_<name> and titled projectelo.key.<name>. For example, "seek_back" is stored
     * under pelbebex:key_binding.replay_seek_back.
     */
    private static MultiKeyBinding bind(String name, int... keys) {
        return new MultiKeyBinding("replay_" + name, "projectelo.key." + name, CATEGORY, keys) {
            @Override
            public boolean onPress() {
                // Passes the binding object itself to ReplayControls.press and returns that call's
                // result as the press result.
                return ReplayControls.press(this);
            }
        };
    }

    /** True if this binding is a single plain key matching {@code keyCode}. */
    public static boolean matches(MultiKeyBinding binding, int keyCode) {
        // Only the numeric code is compared, not the key's type. A binding with zero keys or with
        // several keys gives false.
        return binding.getKeys().size() == 1 && binding.getKey(0).method_1444() == keyCode;
    }

    public static boolean matchesAny(int keyCode) {
        // A linear scan that stops at the first single-key binding with this code. For example,
        // GLFW_KEY_Q matches CYCLE_UI under the defaults.
        for (MultiKeyBinding binding : REGISTERED) {
            if (matches(binding, keyCode)) return true;
        }
        return false;
    }
}

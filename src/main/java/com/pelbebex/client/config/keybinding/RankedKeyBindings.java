/*
 * Defines the ranked-mode chords and dispatches key presses across them together with every replay
 * binding. pressMatching first gathers each registered binding whose keys are all held. It then
 * drops those that do not contain the triggering key or that sit inside a larger held chord, and
 * fires the rest.
 */
package com.pelbebex.client.config.keybinding;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.screen.race.RaceResultScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.world.WorldCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class RankedKeyBindings {

    /**
     * The default chord is Ctrl+Z. Whether a press counts is decided by QueueInfoHud.cancelQueue.
     */
    public static final MultiKeyBinding CANCEL_QUEUE = new MultiKeyBinding("cancel_queue", "projectelo.text.cancel_queue", "projectelo.title.menu", GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_Z) {

        @Override
        public boolean onPress() {
            return QueueInfoHud.getInstance().cancelQueue();
        }
    };

    public static final MultiKeyBinding PRIVATE_CHAT_TOGGLE = new MultiKeyBinding("private_chat_toggle", "projectelo.text.private_chat_toggle", "projectelo.title.menu", GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_LEFT_ALT) {

        @Override
        public boolean onPress() {
            class_437 currentScreen = class_310.method_1551().field_1755;
            // Acts only while the current screen is a class_408 and field_1759 is set. Each toggle
            // of PRIVATE_CHAT_MODE plays a sound.
            if (currentScreen instanceof class_408 && class_310.method_1551().field_1759) {
                PelbeBexClient.PRIVATE_CHAT_MODE = !PelbeBexClient.PRIVATE_CHAT_MODE;
                class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 2.0f));
                return true;
            } else return false;
        }
    };

    public static final MultiKeyBinding RESET_RACE_WORLD = new MultiKeyBinding("reset_race_world", "projectelo.text.reset_race_world", "projectelo.title.menu", GLFW.GLFW_KEY_RIGHT_BRACKET) {

        @Override
        public boolean onPress() {
            // With no current race, or a race that is not playing, this returns false before any
            // screen check.
            if (!PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) return false;
            class_437 currentScreen = class_310.method_1551().field_1755;
            if (currentScreen instanceof RaceResultScreen) return false;
            if (currentScreen instanceof class_408) return false;
            WorldCreator.getInstance().resetWorld();
            return true;
        }
    };

    /**
     * Replay bindings are appended after the three ranked ones, so pressMatching checks all of
     * them in one pass.
     */
    public static final MultiKeyBinding[] REGISTERED = Stream.concat(Stream.of(
            CANCEL_QUEUE, PRIVATE_CHAT_TOGGLE, RESET_RACE_WORLD
    ), Arrays.stream(ReplayKeyBindings.REGISTERED)).toArray(MultiKeyBinding[]::new);

    public static boolean pressMatching(@Nullable class_3675.class_306 trigger) {
        List<MultiKeyBinding> matched = new ArrayList<>();
        for (MultiKeyBinding key : REGISTERED) {
            if (key.matchesKey()) matched.add(key);
        }

        boolean pressed = false;
        for (MultiKeyBinding key : matched) {
            List<class_3675.class_306> keys = key.getKeys();

            // When a trigger is given, only chords that contain that key can fire. A null trigger
            // lets every held chord through.
            if (trigger != null && !keys.contains(trigger)) continue;

            // A chord is skipped when another held chord has more keys and includes all of its
            // keys. Holding Ctrl and Q matches both CYCLE_UI (Q) and CYCLE_UI_BACK (Ctrl+Q), and
            // only CYCLE_UI_BACK fires.
            boolean covered = matched.stream()
                    .anyMatch(other -> other.getKeys().size() > keys.size() && other.getKeys().containsAll(keys));

            if (covered) continue;

            // |= does not short-circuit, so every remaining chord still fires after one of them
            // returns true.
            pressed |= key.onPress();
        }
        return pressed;
    }
}

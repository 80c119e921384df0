package com.pelbebex.client.anticheat.replay.control;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.overlay.DragonOverlay;
import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySpeeds;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayInventoryScreen;
import com.pelbebex.client.gui.replay.ReplayNotice;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.ReplayTradesScreen;
import com.pelbebex.client.gui.replay.ReplayTutorial;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Resolves replay viewer {@link MultiKeyBinding} presses into playback actions.
 */
public final class ReplayControls {

    /**
     * Distance a single seek press moves, in ticks.
     */
    public static final int SEEK_TICKS = 100;

    /**
     * A viewer panel the controls can operate.
     */
    public enum Panel {
        /**
         * Also opened by the player-switch key.
         */
        PLAYERS,
        SPLITS,
        OPTIONS,
        GO_TO_TIME,
        PATHING,
        ALIGN,
        DRAGON
    }

    /**
     * The screen that owns the panels. Implemented by {@link ReplayScreen}.
     */
    public interface PanelHost {
        /**
         * Toggles the given panel.
         */
        boolean togglePanel(Panel panel);

        /**
         * Runs after the replay jumps to a new tick.
         */
        void afterSeek();
    }

    /**
     * The key bindings currently held down, so a held key fires its action only once.
     */
    private static final Set<MultiKeyBinding> HELD = new HashSet<>();

    private ReplayControls() {
    }

    /**
     * Drops every held binding whose key is no longer down.
     */
    public static void releaseHeld() {
        // Without this, a binding stays in HELD after its key is released, and press() would never
        // fire it again.
        HELD.removeIf(binding -> !binding.matchesKey());
    }

    /**
     * Runs the replay action bound to {@code binding} on its first press.
     *
     * <p>Returns {@code true} only when an action handled the press.
     */
    public static boolean press(MultiKeyBinding binding) {
        // Outside a replay the key is left unhandled, so the game's own handling still gets it.
        if (!ReplayProcessor.isReplaying()) {
            return false;
        }
        class_310 client = class_310.method_1551();
        // Bindings act only with no screen open or with the viewer or replay inventory screen
        // open. Any other screen keeps the key for itself.
        if (client.field_1755 != null && !(client.field_1755 instanceof ReplayScreen)
                && !(client.field_1755 instanceof ReplayInventoryScreen)) {
            return false;
        }
        // While F3 is down, only bindings that include it may fire.
        if (class_3675.method_15987(client.method_22683().method_4490(), GLFW.GLFW_KEY_F3)
                && binding.getKeys().stream().noneMatch(key -> key.method_1444() == GLFW.GLFW_KEY_F3)) {
            return false;
        }
        // The binding is recorded before the tutorial check. So a press the tutorial blocks still
        // counts as held until releaseHeld drops it.
        if (!HELD.add(binding)) {
            return false;
        }
        if (!ReplayTutorial.allowsBinding(binding)) {
            return false;
        }
        // Bindings are matched by identity. The click sound plays only when an action reports the
        // press as handled.
        if (!handle(bind -> bind == binding,
                new ProcessorReplayPlayback(PelbeBexClient.getReplayProcessor().get()),
                ReplayScreen::openForPanel)) {
            return false;
        }
        ReplayStyle.playClick();
        return true;
    }

    /**
     * Runs the action of the first binding that {@code matches} accepts.
     *
     * <p>{@code host} resolves the panel host only for the panel actions.
     *
     * @return whether the press was handled.
     */
    private static boolean handle(Predicate<MultiKeyBinding> matches, ReplayPlayback playback,
                                  Supplier<PanelHost> host) {
        if (matches.test(ReplayKeyBindings.PLAY_PAUSE)) {
            playback.togglePlayPause();
            return true;
        }
        if (matches.test(ReplayKeyBindings.SEEK_BACK)) {
            return seek(playback, -SEEK_TICKS);
        }
        if (matches.test(ReplayKeyBindings.SEEK_FORWARD)) {
            return seek(playback, SEEK_TICKS);
        }
        if (matches.test(ReplayKeyBindings.CAMERA)) {
            // While the path picker is active, the key is consumed without changing the camera
            // mode.
            if (PathPicker.isActive()) {
                return true;
            }
            playback.setCameraMode(playback.getCameraMode().next());
            return true;
        }
        if (matches.test(ReplayKeyBindings.GHOST_MODE)) {
            playback.setGhostMode(!playback.isGhostMode());
            return true;
        }
        if (matches.test(ReplayKeyBindings.RESET_CAMERA)) {
            // The reset only acts in free cam, but the press is consumed in every mode.
            if (playback.getCameraMode() == CameraMode.FREE_CAM) {
                PlayerCamera.snapToFocusedPlayer(class_310.method_1551());
                ReplayNotice.show("projectelo.notice.reset_camera");
                ReplayTutorial.signal(ReplayTutorial.Signal.CAMERA_RESET);
            }
            return true;
        }
        if (matches.test(ReplayKeyBindings.SPEED_DOWN)) {
            // The speed moves one step down or up through ReplaySpeeds.
            playback.setPlaybackSpeed((float) ReplaySpeeds.step(playback.getPlaybackSpeed(), -1));
            return true;
        }
        if (matches.test(ReplayKeyBindings.SPEED_UP)) {
            playback.setPlaybackSpeed((float) ReplaySpeeds.step(playback.getPlaybackSpeed(), 1));
            return true;
        }
        // The inventory opens as its own screen on top of the viewer.
        if (matches.test(ReplayKeyBindings.INVENTORY)) {
            if (PathPicker.isActive()) {
                return true;
            }
            class_310 client = class_310.method_1551();
            // The viewer is kept as parent only when it is the current screen. Opened from the
            // replay inventory, the new screen gets a null parent.
            class_437 parent = client.field_1755 instanceof ReplayScreen ? client.field_1755 : null;
            if (parent != null) {
                ((ReplayScreen) parent).closeOtherPanels(null);
            }
            client.method_1507(new ReplayInventoryScreen(parent));
            return true;
        }
        // The focused player's trades open as their own screen, like the inventory.
        if (matches.test(ReplayKeyBindings.TRADES)) {
            ReplayProcessor processor = PelbeBexClient.getReplayProcessor().get();
            processor.getFocusedTracker().ifPresent(tracker -> class_310.method_1551().method_1507(new ReplayTradesScreen(processor, tracker)));
            return processor.getFocusedTracker().isPresent();
        }
        if (matches.test(ReplayKeyBindings.CYCLE_UI)) {
            // a held back binding takes precedence over cycling forward
            return ReplayKeyBindings.CYCLE_UI_BACK.matchesKey() ? false : cycleUi(true);
        }
        if (matches.test(ReplayKeyBindings.CYCLE_UI_BACK)) {
            return cycleUi(false);
        }
        // Without an open panel and with at most two players, the key just switches focus.
        if (matches.test(ReplayKeyBindings.SWITCH_PLAYER)) {
            return ReplayScreen.activeHost() == null && playback.getPlayers().size() <= 2
                    ? cycleFocusedPlayer(playback) : panel(host, Panel.PLAYERS);
        }
        if (matches.test(ReplayKeyBindings.SPLITS)) {
            return panel(host, Panel.SPLITS);
        }
        if (matches.test(ReplayKeyBindings.OPTIONS)) {
            return panel(host, Panel.OPTIONS);
        }
        if (matches.test(ReplayKeyBindings.GO_TO_TIME)) {
            return panel(host, Panel.GO_TO_TIME);
        }
        if (matches.test(ReplayKeyBindings.ALIGN)) {
            return panel(host, Panel.ALIGN);
        }
        if (matches.test(ReplayKeyBindings.DRAGON)) {
            // With no dragon overlay available, the press is unhandled and no click plays.
            if (!DragonOverlay.isAvailable()) {
                return false;
            }
            return panel(host, Panel.DRAGON);
        }
        if (matches.test(ReplayKeyBindings.PATHING)) {
            // A second press while picking a path stops the picker instead of toggling the panel.
            if (PathPicker.isActive()) {
                PathPicker.stop();
                return true;
            }
            return panel(host, Panel.PATHING);
        }
        return false;
    }

    /**
     * Advances the focused player to the next one, wrapping around. Returns {@code false} when there
     * is no other player to switch to.
     */
    public static boolean cycleFocusedPlayer(ReplayPlayback playback) {
        List<ReplayPlayer> players = playback.getPlayers();
        // With zero or one player there is nothing to switch to.
        if (players.size() <= 1) {
            return false;
        }
        // If the focused UUID matches no player, current stays 0 and focus moves to index 1. With
        // 3 players focused at index 2, the next is (2 + 1) % 3 = 0.
        int current = 0;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getUuid().equals(playback.getFocusedPlayer())) {
                current = i;
                break;
            }
        }
        playback.setFocusedPlayer(players.get((current + 1) % players.size()).getUuid());
        return true;
    }

    /**
     * Cycles the replay UI mode forward or backward and announces it. Always consumes the press.
     */
    private static boolean cycleUi(boolean forward) {
        // An active path picker swallows the press and leaves the mode unchanged.
        if (PathPicker.isActive()) {
            return true;
        }
        ReplayUi.cycle(forward);
        ReplayScreen.applyUiMode();
        ReplayNotice.show(ReplayUi.getMode().getText());
        return true;
    }

    /**
     * Seeks by {@code delta} ticks and lets an open panel host re-sync afterwards. Always consumed.
     */
    public static boolean seek(ReplayPlayback playback, int delta) {
        PanelHost panelHost = ReplayScreen.activeHost();
        // A panel host re-syncs only if one is active; otherwise moveToTick gets a null callback.
        seekBy(playback, delta, panelHost == null ? null : panelHost::afterSeek);
        return true;
    }

    /**
     * Moves playback by {@code delta} ticks, clamped to the timeline, and shows a seek notice. Does
     * nothing while no tracker is active.
     */
    public static void seekBy(ReplayPlayback playback, int delta, Runnable afterSeek) {
        if (!playback.hasActiveTrackers()) {
            return;
        }
        int current = playback.getCurrentTicks();
        // The target is clamped to the timeline. At tick 50 with delta -100 and a start of 0, it
        // lands on 0.
        int target = class_3532.method_15340(current + delta, playback.getTimelineStart(),
                playback.getTimelineEnd());
        playback.moveToTick(target, afterSeek);
        // The notice shows the requested distance, not the clamped one, at 20 ticks per second.
        // -100 always reads "5s".
        ReplayNotice.show(delta < 0 ? "projectelo.notice.seek_back" : "projectelo.notice.seek_forward",
                Math.abs(delta) / 20 + "s");
    }

    /**
     * Toggles a panel through the host supplied by {@code host}. Returns whether the press was
     * handled; a press that found the viewer screen closed always counts as handled.
     */
    private static boolean panel(Supplier<PanelHost> host, Panel panel) {
        // This must be read before calling the supplier so it reflects the screen at press time.
        boolean wasOpen = class_310.method_1551().field_1755 instanceof ReplayScreen;
        PanelHost panelHost = host.get();
        if (panelHost == null) {
            return false;
        }
        return panelHost.togglePanel(panel) || !wasOpen;
    }
}

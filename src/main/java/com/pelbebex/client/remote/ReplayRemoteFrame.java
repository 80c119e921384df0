/*
 * Button and combo-box handlers post work through `act` to the game thread. `tick` snapshots
 * playback state there and hands it to `display` on the Swing thread. Combo-box indices line up
 * with the speeds array, the players list and CameraMode.values(), and `refreshing` keeps
 * `display`'s own updates from echoing back as commands. Window size and position are saved as
 * options when they change and restored on creation.
 */
package com.pelbebex.client.remote;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySpeeds;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.utils.TimeFormat;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3545;

/**
 * A desktop window beside the game that a spectator keeps open through a match. Its controls work
 * the watched replay through the replay screen's own calls, on the game thread, and tick() shows
 * the replay's time and state.
 */
public class ReplayRemoteFrame extends JFrame {
    private final JLabel status = new JLabel("", JLabel.CENTER);
    private final JButton seekBack = new JButton(text("projectelo.key.seek_back"));
    private final JButton playPause = new JButton(text("projectelo.button.play"));
    private final JButton seekForward = new JButton(text("projectelo.key.seek_forward"));
    /**
     * Must be sorted ascending for the binary search in `display`; item i of `speed` stands for
     * `speeds[i]`.
     */
    private final double[] speeds = ReplaySpeeds.getSpeeds();
    private final JComboBox<String> speed = new JComboBox<>(Arrays.stream(this.speeds).mapToObj(each -> ReplaySpeeds.format((float) each)).toArray(String[]::new));
    private final JComboBox<String> player = new JComboBox<>();
    /**
     * Items follow CameraMode.values() order, so index i maps back to `values()[i]`.
     */
    private final JComboBox<String> camera = new JComboBox<>(Arrays.stream(CameraMode.values()).map(mode -> mode.getText().getString()).toArray(String[]::new));
    /**
     * UUIDs in the same order as the player box's items; `display` replaces the list only when it
     * changes.
     */
    private List<UUID> players = List.of();
    /**
     * True while `display` updates the boxes, so the listeners added by `choose` ignore those
     * changes.
     */
    private boolean refreshing;

    private ReplayRemoteFrame() {
        super("Ranked Spectator");
        // Default size, replaced by the saved size when that option is set.
        setSize(320, 240);
        class_3545<Integer, Integer> size = SpeedRunOption.getOption(RankedOptions.LAST_CONTROLLER_SIZE);
        if (size != null) setSize(size.method_15442(), size.method_15441());
        class_3545<Integer, Integer> location = SpeedRunOption.getOption(RankedOptions.LAST_CONTROLLER_LOCATION);
        if (location != null) setLocation(location.method_15442(), location.method_15441());

        JPanel transport = new JPanel();
        transport.add(this.seekBack);
        transport.add(this.playPause);
        transport.add(this.seekForward);
        // Zero rows with one column stacks any number of rows.
        JPanel content = new JPanel(new GridLayout(0, 1));
        content.add(this.status);
        content.add(transport);
        content.add(row("projectelo.remote.speed", this.speed));
        content.add(row("projectelo.remote.player", this.player));
        content.add(row("projectelo.key.camera", this.camera));
        setContentPane(content);

        // Seeks back or forward by SEEK_TICKS, on the game thread through `act`.
        this.seekBack.addActionListener(e -> act(playback -> ReplayControls.seek(playback, -ReplayControls.SEEK_TICKS)));
        this.playPause.addActionListener(e -> act(ReplayPlayback::togglePlayPause));
        this.seekForward.addActionListener(e -> act(playback -> ReplayControls.seek(playback, ReplayControls.SEEK_TICKS)));
        choose(this.speed, index -> act(playback -> playback.setPlaybackSpeed((float) this.speeds[index])));
        choose(this.player, index -> {
            // Read on the Swing thread when the choice is made, because `display` may replace
            // `players` before the game thread runs the action.
            UUID uuid = this.players.get(index);
            act(playback -> playback.setFocusedPlayer(uuid));
        });
        choose(this.camera, index -> act(playback -> playback.setCameraMode(CameraMode.values()[index])));

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e) {
                saveLocation();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                // Every resize is stored at once, so the next window opens at this size.
                SpeedRunOption.setOption(RankedOptions.LAST_CONTROLLER_SIZE, new class_3545<>(getWidth(), getHeight()));
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing hides the frame by default, so the position is saved here as well as on
                // moves.
                saveLocation();
            }
        });
        // Starts in the waiting state with every control disabled.
        display(false, false, "", 0, List.of(), null, null);
    }

    public static ReplayRemoteFrame create() {
        return new ReplayRemoteFrame();
    }

    public void open(boolean focus) {
        setVisible(true);
        // Without `focus`, the window is shown but not raised.
        if (focus) toFront();
    }

    public void sendToBack() {
        toBack();
    }

    /**
     * Reads the watched replay on the game thread and shows it on the Swing thread.
     */
    public void tick() {
        // A hidden window skips all reads, so closing it stops the updates.
        if (!isVisible()) return;
        Optional<ReplayPlayback> watched = playback();
        if (watched.isEmpty()) {
            SwingUtilities.invokeLater(() -> display(false, false, "", 0, List.of(), null, null));
            return;
        }
        ReplayPlayback playback = watched.get();
        int origin = playback.getTimelineOrigin();
        // Both times are signed and measured from the timeline origin: current tick 100 with
        // origin 200 shows a negative current time.
        String time = TimeFormat.signedFromTicks(playback.getCurrentTicks() - origin) + " / " + TimeFormat.signedFromTicks(playback.getTimelineEnd() - origin);
        boolean paused = playback.isPaused();
        float playbackSpeed = playback.getPlaybackSpeed();
        List<ReplayPlayer> watchedPlayers = playback.getPlayers();
        UUID focused = playback.getFocusedPlayer();
        CameraMode mode = playback.getCameraMode();
        // `display` receives the values read here rather than the playback itself.
        SwingUtilities.invokeLater(() -> display(true, paused, time, playbackSpeed, watchedPlayers, focused, mode));
    }

    private void display(boolean replaying, boolean paused, String time, float playbackSpeed,
                      List<ReplayPlayer> watchedPlayers, UUID focused, CameraMode mode) {
        this.refreshing = true;
        this.status.setText(!replaying ? text("projectelo.remote.waiting")
                : text(paused ? "projectelo.remote.paused" : "projectelo.remote.playing") + "  " + time);
        // Shows the play label when paused or when nothing is being watched, and the pause label
        // otherwise.
        this.playPause.setText(text(paused || !replaying ? "projectelo.button.play" : "projectelo.remote.pause"));
        for (JButton button : new JButton[]{this.seekBack, this.playPause, this.seekForward}) button.setEnabled(replaying);
        for (JComboBox<String> box : List.of(this.speed, this.player, this.camera)) box.setEnabled(replaying);
        List<UUID> uuids = watchedPlayers.stream().map(ReplayPlayer::getUuid).toList();
        // Rebuilt only when the list changes, so an unchanged list is not cleared and refilled on
        // every tick.
        if (!uuids.equals(this.players)) {
            this.players = uuids;
            this.player.removeAllItems();
            watchedPlayers.forEach(each -> this.player.addItem(each.getNickname()));
        }
        // A speed not exactly in the array gives a negative insertion result, such as -3.
        // `Math.max` turns that into -1, which clears the selection.
        int speedIndex = Arrays.binarySearch(this.speeds, playbackSpeed);
        // Skipped while the user has the drop-down open, so a choice in progress is not
        // overwritten.
        if (replaying && !this.speed.isPopupVisible()) this.speed.setSelectedIndex(Math.max(speedIndex, -1));
        if (replaying && !this.camera.isPopupVisible()) this.camera.setSelectedIndex(mode.ordinal());
        // Not gated on `replaying`: with no players, or with an unknown focused player, `indexOf`
        // gives -1 and clears the selection.
        if (!this.player.isPopupVisible()) this.player.setSelectedIndex(uuids.indexOf(focused));
        this.refreshing = false;
    }

    private void saveLocation() {
        SpeedRunOption.setOption(RankedOptions.LAST_CONTROLLER_LOCATION, new class_3545<>(getX(), getY()));
    }

    private void choose(JComboBox<String> box, IntConsumer action) {
        box.addActionListener(e -> {
            // Ignores changes made by `display` and the -1 of a cleared selection.
            if (!this.refreshing && box.getSelectedIndex() >= 0) action.accept(box.getSelectedIndex());
        });
    }

    /**
     * Runs the action on the game thread, on the replay being watched then.
     */
    private static void act(Consumer<ReplayPlayback> action) {
        // The playback is looked up only when the game thread runs the task; if nothing is being
        // watched by then, nothing runs.
        class_310.method_1551().execute(() -> playback().ifPresent(action));
    }

    private static Optional<ReplayPlayback> playback() {
        // Requires both a processor and `ReplayProcessor.isReplaying()`, and each call wraps the
        // processor in a new ProcessorReplayPlayback.
        return PelbeBexClient.getReplayProcessor().filter(processor -> ReplayProcessor.isReplaying()).map(ProcessorReplayPlayback::new);
    }

    private static JPanel row(String key, JComboBox<String> box) {
        JPanel row = new JPanel();
        row.add(new JLabel(text(key)));
        row.add(box);
        return row;
    }

    private static String text(String key) {
        // Resolved when called, so labels set in field initializers keep the text from creation
        // time.
        return new class_2588(key).getString();
    }
}

/*
 * Runs the Swing ReplayRemoteFrame controller of a spectated replay end to end. It records a
 * match, feeds in 300 sealed position frames of the opponent, spectates the replay, opens the
 * controller through the replay settings menu and drives its Pause and seek buttons, checking that
 * the ReplayProcessor follows them. It then moves and closes the window, and checks that the place
 * saved in LAST_CONTROLLER_LOCATION is reused by a new window. Swing state is only read or changed
 * on the event thread through invokeAndWait, while game frames run on the test thread through
 * Recording.frame. Every poll in until fails after 60 seconds.
 */
package com.pelbebex.client.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.nio.channels.SocketChannel;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3545;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Needs a display (Xvfb in CI). The first commit offers the controller on Windows alone, so this
 * run reports that platform.
 */
class ReplayRemoteFrameTest {
	/**
	 * Opponent whose position frames are sealed into the replay.
	 */
	private static final OnlinePlayer THEM = OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Them\"}");
	/**
	 * Value of os.name before runAsWindows changed it; restorePlatform puts it back.
	 */
	private static String osName;

	/**
	 * Client of the one test, used by openFromSettings and tickUntil.
	 */
	private class_310 client;

	@BeforeAll
	static void runAsWindows() throws Exception {
		// The JDK's windows, fonts and sockets start as on this machine; only then is the platform
		// switched.
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.add(new JLabel("Ranked"));
			frame.pack();
			frame.dispose();
		});
		SocketChannel.open().close();
		// setProperty returns the previous value. Everything created after this line, including
		// the client in the test, reads Windows 10.
		osName = System.setProperty("os.name", "Windows 10");
	}

	@AfterAll
	static void restorePlatform() {
		System.setProperty("os.name", osName);
	}

	@Test
	void theControllerFromTheReplaySettingsWorksTheSpectatedReplayAndOpensWhereItWasLeft() throws Exception {
		// Created inside the test, so it starts after os.name was switched.
		client = new class_310(new net.minecraft.class_542(new java.io.File("run"), "Me"));
		PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\",\"spectator\":true}");
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER, THEM);
		WorldCreator.getInstance().createWorld(8L);
		ReplayProcessor.spectate(match.getReplay());
		// Appends frames for ticks 0 to 299. Each frame is one position record of the opponent at
		// (10.5, 66, 3.5), sealed with the replay key and the opponent's uuid.
		for (int tick = 0; tick < 300; tick++) {
			byte[] frame = TimeLineType.write(tick, PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setPosition(new class_243(10.5, 66, 3.5)).build());
			match.updateReplay(ReplayManager.sealFrame("key", THEM.getUUID(), frame));
		}
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElseThrow();
		// Playback reaches tick 200 before the controller opens, so seeking back from the paused
		// tick stays inside the recording as long as SEEK_TICKS is at most 200.
		tickUntil(() -> processor.getCurrentTicks() >= 200);

		ReplayRemoteFrame frame = openFromSettings();
		assertEquals("Ranked Spectator", onSwing(frame::getTitle));
		// The first JLabel in the frame reads "Playing…" while the processor runs and "Paused…"
		// after the Pause click.
		tickUntil(() -> onSwing(() -> label(frame).startsWith("Playing")));
		click(frame, "Pause");
		tickUntil(processor::isPaused);
		tickUntil(() -> onSwing(() -> label(frame).startsWith("Paused")));
		// The paused tick is the reference point: Seek Back must land exactly SEEK_TICKS before it
		// and Seek Forward must land back on it. For example, if SEEK_TICKS were 100 and the pause
		// came at 230, the ticks would go to 130 and then to 230.
		int paused = processor.getCurrentTicks();
		click(frame, "Seek Back");
		tickUntil(() -> processor.getCurrentTicks() == paused - ReplayControls.SEEK_TICKS);
		click(frame, "Seek Forward");
		tickUntil(() -> processor.getCurrentTicks() == paused);

		// Moving the window must update the saved LAST_CONTROLLER_LOCATION. This is polled with
		// until, which does not step the game.
		SwingUtilities.invokeAndWait(() -> frame.setLocation(123, 145));
		until(() -> new Point(123, 145).equals(location()));
		// A WINDOW_CLOSING event, like one from the title bar's close button, hides the frame.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(onSwing(() -> !frame.isVisible()));

		// A new game reads the saved place back and opens a new window there.
		SpeedRunOption.init();
		// Clears the static REPLAY_REMOTE_FRAME by reflection, so openFromSettings has to build a
		// new window instead of finding the old one.
		Field remoteFrame = OnlineMatch.class.getDeclaredField("REPLAY_REMOTE_FRAME");
		remoteFrame.setAccessible(true);
		remoteFrame.set(null, null);
		ReplayRemoteFrame reopened = openFromSettings();
		assertNotSame(frame, reopened);
		assertEquals(new Point(123, 145), onSwing(reopened::getLocation));
		SwingUtilities.invokeAndWait(reopened::dispose);
	}

	/**
	 * The settings key opens the replay screen with its settings; the General tab's last row is
	 * the remote controller's.
	 */
	private ReplayRemoteFrame openFromSettings() throws Exception {
		// An open ReplayScreen is closed first, so the key press below opens a new one.
		if (client.field_1755 instanceof ReplayScreen screen) screen.method_25419();
		// The key code is read from the current OPTIONS binding, so a rebinding does not break the
		// test; the code sends both the press and the release.
		int key = ReplayKeyBindings.OPTIONS.getKey(0).method_1444();
		client.field_1774.method_1466(0L, key, 0, GLFW.GLFW_PRESS, 0);
		client.field_1774.method_1466(0L, key, 0, GLFW.GLFW_RELEASE, 0);
		ReplayScreen screen = assertInstanceOf(ReplayScreen.class, client.field_1755);
		// The bounds are read as x, y, width and height, and the click goes to the horizontal
		// middle, 11 pixels above the bottom edge. For example, bounds {100, 40, 200, 160} give
		// the point (200, 189).
		int[] settings = screen.getMenuBounds(ReplayTutorial.Menu.SETTINGS);
		screen.method_25402(settings[0] + settings[2] / 2.0, settings[1] + settings[3] - 11, 0);
		// Waits until the static remote frame exists and reports isShowing on the Swing thread.
		until(() -> OnlineMatch.getRemoteFrame().map(frame -> onSwing(frame::isShowing)).orElse(false));
		return OnlineMatch.getRemoteFrame().orElseThrow();
	}

	private static Point location() {
		// The saved place is a class_3545 pair read as x and y. It is null before anything is
		// saved, so until keeps polling.
		class_3545<Integer, Integer> saved = SpeedRunOption.getOption(RankedOptions.LAST_CONTROLLER_LOCATION);
		return saved == null ? null : new Point(saved.method_15442(), saved.method_15441());
	}

	private static void click(Container frame, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(frame, AbstractButton.class, text).doClick());
	}

	private static String label(Container frame) {
		// Returns the text of the first JLabel in depth-first order.
		return find(frame, JLabel.class, null).getText();
	}

	/**
	 * Depth-first search in component order, where a child is tested before its own children. When
	 * text is given, the match is cast to AbstractButton to compare its text, so a text may only
	 * be passed with button types. Returns null if nothing matches.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) return type.cast(component);
			if (component instanceof Container inner) {
				T found = find(inner, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The one-element array carries the value out of the Runnable. A failure in read or in
	 * invokeAndWait comes out as IllegalStateException.
	 */
	private static <T> T onSwing(Callable<T> read) {
		try {
			Object[] result = new Object[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					result[0] = read.call();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			@SuppressWarnings("unchecked") T value = (T) result[0];
			return value;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs one Recording.frame of the client before each check, so the replay can advance between
	 * polls.
	 */
	private void tickUntil(Callable<Boolean> state) throws Exception {
		until(() -> {
			Recording.frame(client);
			return state.call();
		});
	}

	/**
	 * Polls every 10 ms and fails with "timed out" once 60 s have passed. The deadline is only
	 * checked after a false result, so a state that is already true returns at once.
	 */
	private static void until(Callable<Boolean> state) throws Exception {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
		while (!state.call()) {
			assertTrue(System.nanoTime() < deadline, "timed out");
			Thread.sleep(10);
		}
	}
}

/*
 * Drives the full ReplayScreen only through its bounds. Every test calls open() to record a match
 * and get the screen, then clicks inside the rectangles that getAnchorBounds and getMenuBounds
 * return as {x, y, width, height}. open() sets the fields client and processor, which the tests
 * read afterwards, so open() must come first. The checks cover layout, how long the screen stays
 * open, play/pause and seek, go-to-time input, panels, popups, key tooltips and the chat and
 * inventory keys.
 */
package com.pelbebex.client.gui.replay;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.camera.ReplayCameraValue;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySpeeds;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.TimeFormat;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_433;
import net.minecraft.class_434;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ReplayScreenTest {
	/**
	 * Second player parsed from JSON, used only when open(true) records a two-player match.
	 */
	private static final OnlinePlayer THEM = OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Them\"}");

	private class_310 client;
	private ReplayProcessor processor;

	@Test
	void theTransportButtonsAreCentredAndTheSliderLiesBetweenTheTimeBoxes() throws Exception {
		ReplayScreen screen = open(false);
		int w = screen.field_22789;
		int h = screen.field_22790;
		int row = ReplayStyle.controlRowY(h);
		// Play/pause is a 14 by 14 box centred on w/2, so its x is w/2 - 7.
		assertArrayEquals(new int[]{w / 2 - 7, row, 14, 14}, screen.getAnchorBounds(ReplayTutorial.Anchor.PLAY_PAUSE));
		// The seek anchor runs from w/2 - 25 to the right edge of a 14-wide box at w/2 + 11: with
		// w = 320 that is x 135 and width 50.
		assertArrayEquals(new int[]{w / 2 - 25, row, w / 2 + 11 + 14 - (w / 2 - 25), 14}, screen.getAnchorBounds(ReplayTutorial.Anchor.SEEK));
		// Each time box is as wide as the end time text with a minus sign in front, plus 6.
		int timeBox = client.field_1772.method_1727("-" + TimeFormat.fromTicks(processor.getTimelineEnd())) + 6;
		int[] slider = screen.getAnchorBounds(ReplayTutorial.Anchor.TIMELINE);
		// The slider starts after a margin of 10, one time box and a gap of 4, and ends the same
		// distance from the right edge.
		assertEquals(10 + timeBox + 4, slider[0]);
		assertEquals(w - 10 - timeBox - 4, slider[0] + slider[2]);
	}

	@Test
	void theScreenOutlivesAWorldTransitionAndClosesOnlyByTheUser() throws Exception {
		ReplayScreen screen = open(false);
		// Setting no screen leaves the replay screen open; only its own method_25419 removes it.
		client.method_1507(null);
		assertSame(screen, client.field_1755, "not closed by the user");
		// Another screen can replace it for a while, and clearing that screen brings back the same
		// instance.
		client.method_1507(new class_434());
		assertInstanceOf(class_434.class, client.field_1755);
		client.method_1507(null);
		assertSame(screen, client.field_1755, "back after the transition");
		screen.method_25419();
		assertNull(client.field_1755);
	}

	@Test
	void theTransportButtonsPauseAndSeek() throws Exception {
		ReplayScreen screen = open(false);
		click(screen, ReplayTutorial.Anchor.PLAY_PAUSE);
		assertTrue(processor.isPaused());
		int start = processor.getCurrentTicks();
		int[] seek = screen.getAnchorBounds(ReplayTutorial.Anchor.SEEK);
		// Clicks 3 pixels inside the right end of the seek anchor, which seeks forward; the move
		// shows after a frame.
		screen.method_25402(seek[0] + seek[2] - 3, seek[1] + 3, 0);
		Recording.frame(client);
		// A forward seek adds ReplayControls.SEEK_TICKS to the paused position.
		assertEquals(start + ReplayControls.SEEK_TICKS, processor.getCurrentTicks());
		// click() hits 3 pixels inside the left end, which seeks back; two back seeks from start +
		// SEEK_TICKS would pass below the timeline start, and the position stops there.
		for (int i = 0; i < 2; i++) {
			click(screen, ReplayTutorial.Anchor.SEEK);
			Recording.frame(client);
		}
		assertEquals(processor.getTimelineStart(), processor.getCurrentTicks(), "held at the start");
		click(screen, ReplayTutorial.Anchor.PLAY_PAUSE);
		assertFalse(processor.isPaused());
	}

	@Test
	void goToTimeTakesTypedDigitsAndRefusesLetters() throws Exception {
		ReplayScreen screen = open(false);
		processor.setPaused(true);
		// Takes the key code of the first key of GO_TO_TIME and sends a press and then a release
		// through field_1774.
		int goTo = ReplayKeyBindings.GO_TO_TIME.getKey(0).method_1444();
		client.field_1774.method_1466(0L, goTo, 0, GLFW.GLFW_PRESS, 0);
		client.field_1774.method_1466(0L, goTo, 0, GLFW.GLFW_RELEASE, 0);
		assertNotNull(screen.getMenuBounds(ReplayTutorial.Menu.GO_TO_TIME));
		// The letters are dropped, leaving the digits 0010; Enter closes the menu and, after a
		// frame, the position is 200 ticks.
		for (char c : "y00x1a0".toCharArray()) screen.method_25400(c, 0);
		screen.method_25404(GLFW.GLFW_KEY_ENTER, 0, 0);
		assertNull(screen.getMenuBounds(ReplayTutorial.Menu.GO_TO_TIME));
		Recording.frame(client);
		assertEquals(200, processor.getCurrentTicks());
	}

	@Test
	void onePanelIsOpenAtATimeAndEscapeClosesItOrPauses() throws Exception {
		ReplayScreen screen = open(false);
		click(screen, ReplayTutorial.Anchor.SETTINGS);
		assertNotNull(screen.getMenuBounds(ReplayTutorial.Menu.SETTINGS));
		// togglePanel reports true here, and opening PATHING closes SETTINGS, so only one panel is
		// open at a time.
		assertTrue(screen.togglePanel(ReplayControls.Panel.PATHING));
		assertNull(screen.getMenuBounds(ReplayTutorial.Menu.SETTINGS));
		assertNotNull(screen.getMenuBounds(ReplayTutorial.Menu.PATHING));
		// The first Escape closes the open panel and keeps the screen; the second, with no panel
		// open, opens class_433.
		screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
		assertFalse(screen.isOverlayOpen());
		assertEquals(screen, client.field_1755);
		screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
		assertInstanceOf(class_433.class, client.field_1755);
	}

	@Test
	void theSpeedPopupSetsTheSpeed() throws Exception {
		ReplayScreen screen = open(false);
		click(screen, ReplayTutorial.Anchor.SPEED);
		int[] popup = screen.getMenuBounds(ReplayTutorial.Menu.SPEED);
		// Clicks the popup's centre 3 pixels below its top, the first row, which sets the last
		// entry of ReplaySpeeds.getSpeeds(); choosing a speed closes the popup.
		screen.method_25402(popup[0] + popup[2] / 2.0, popup[1] + 3, 0);
		double[] speeds = ReplaySpeeds.getSpeeds();
		assertEquals((float) speeds[speeds.length - 1], processor.getPlaybackSpeed());
		assertNull(screen.getMenuBounds(ReplayTutorial.Menu.SPEED));
	}

	@Test
	void theCameraDropUpSwitchesTheMode() throws Exception {
		ReplayScreen screen = open(false);
		// The target is the mode after the current one, so the click always changes the mode.
		CameraMode target = PlayerCamera.getMode().next();
		click(screen, ReplayTutorial.Anchor.CAMERA_MODE);
		int[] list = screen.getAnchorBounds(ReplayTutorial.Anchor.CAMERA_MODE);
		// List rows are 14 high from the anchor's top in ordinal order, so the target row is at
		// ordinal * 14 + 3, clicked 3 pixels inside the right edge.
		screen.method_25402(list[0] + list[2] - 3, list[1] + target.ordinal() * 14 + 3, 0);
		assertEquals(target, PlayerCamera.getMode());
	}

	@Test
	void thePlayerGridFocusesTheOtherPlayer() throws Exception {
		ReplayScreen screen = open(true);
		// With open(true), both the local player and THEM have trackers.
		List<UUID> players = processor.getActiveTrackers().stream().map(OpponentPlayerTracker::getUuid).toList();
		assertEquals(2, players.size());
		// XOR with 1 turns index 0 into 1 and index 1 into 0, which picks the tracker that is not
		// focused.
		int other = players.indexOf(processor.getFocusedTracker().orElseThrow().getUuid()) ^ 1;
		click(screen, ReplayTutorial.Anchor.PLAYER);
		int[] grid = screen.getMenuBounds(ReplayTutorial.Menu.PLAYER_GRID);
		// Grid cells are 92 wide after an inset of 3, so cell 1 is clicked at x + 3 + 92 + 5.
		screen.method_25402(grid[0] + 3 + other * 92 + 5, grid[1] + 8, 0);
		assertEquals(players.get(other), processor.getFocusedTracker().orElseThrow().getUuid());
		assertNull(screen.getMenuBounds(ReplayTutorial.Menu.PLAYER_GRID));
	}

	@Test
	void theCameraValuePopupSetsTheSpeedFromItsRow() throws Exception {
		ReplayScreen screen = open(false);
		click(screen, ReplayTutorial.Anchor.CAMERA_VALUE);
		int[] popup = screen.getMenuBounds(ReplayTutorial.Menu.CAMERA_VALUE);
		// Seven pixels below the popup's top is the row that sets the camera speed to 2.1.
		screen.method_25402(popup[0] + popup[2] / 2.0, popup[1] + 7, 0);
		assertEquals(2.1, ReplayCameraValue.getSpeed(), 1e-9);
	}

	@Test
	void hoveringARowControlShowsItsKeyTooltip() throws Exception {
		ReplayScreen screen = open(false);
		int[] settings = screen.getAnchorBounds(ReplayTutorial.Anchor.SETTINGS);
		// Clearing drawn means only this render's text is searched; the pointer is 3 pixels inside
		// the settings control.
		client.field_1772.drawn.clear();
		screen.method_25394(new class_4587(), settings[0] + 3, settings[1] + 3, 0);
		// The expected text is ReplayStyle.tooltip for the OPTIONS binding.
		assertTrue(client.field_1772.drawn.contains(ReplayStyle.tooltip(ReplayKeyBindings.OPTIONS).getString()), client.field_1772.drawn.toString());
	}

	@Test
	void theChatKeyOpensTheChat() throws Exception {
		open(false);
		long window = client.method_22683().method_4490();
		// A press and release of T through field_1774, followed by one frame, leaves class_408
		// open.
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_T, 0, GLFW.GLFW_PRESS, 0);
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_T, 0, GLFW.GLFW_RELEASE, 0);
		Recording.frame(client);
		assertInstanceOf(class_408.class, client.field_1755);
	}

	@Test
	void theInventoryKeyOpensTheInventoryOverTheScreenAndClosingReturnsToIt() throws Exception {
		ReplayScreen screen = open(false);
		long window = client.method_22683().method_4490();
		// E opens ReplayInventoryScreen at once on press; Escape there brings back the same
		// ReplayScreen.
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_E, 0, GLFW.GLFW_PRESS, 0);
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_E, 0, GLFW.GLFW_RELEASE, 0);
		assertInstanceOf(ReplayInventoryScreen.class, client.field_1755);
		Recording.frame(client);
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
		assertSame(screen, client.field_1755);
	}

	/**
	 * Records a match of the players (an opponent's frames fed as the server would), plays it in
	 * the full UI mode and returns the screen that opens.
	 */
	private ReplayScreen open(boolean withThem) throws Exception {
		// Sets the shared client that the tests read after this returns.
		client = Recording.client();
		OnlineMatch match = withThem ? Recording.start("key", PelbeBexClient.LOCAL_PLAYER, THEM) : Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		// For two players, 300 frames that hold THEM at a fixed position are written by
		// TimeLineType.write, sealed by ReplayManager.sealFrame under the match key and THEM's
		// UUID, and passed to updateReplay before the local run.
		for (int tick = 0; withThem && tick < 300; tick++) {
			byte[] frame = TimeLineType.write(tick, PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setPosition(new class_243(10.5, 66, 3.5)).build());
			match.updateReplay(ReplayManager.sealFrame("key", THEM.getUUID(), frame));
		}
		// The local player moves 0.5 along x for each of 300 indices.
		Recording.run(client, match, 3L, 300, i -> new class_243(i * 0.5, 65, 0.5));
		processor = Recording.watch(client, match);
		Recording.frame(client);
		// Fails unless the frame left a ReplayScreen open, and returns that screen.
		return assertInstanceOf(ReplayScreen.class, client.field_1755);
	}

	private static void click(ReplayScreen screen, ReplayTutorial.Anchor anchor) {
		int[] bounds = screen.getAnchorBounds(anchor);
		// Clicks 3 pixels inside an anchor's top left corner, which for SEEK is the backward end.
		screen.method_25402(bounds[0] + 3, bounds[1] + 3, 0);
	}
}

/*
 * Walks through the first-run replay tutorial and the pause-menu entry that restarts it. click()
 * scans the screen for a pixel where ReplayTutorialCallout.hit reports the wanted button. press()
 * puts one key in class_3675.HELD and asks RankedKeyBindings.pressMatching whether a binding took
 * it. The seen flag lives in ReplaySettings and is read again after SpeedRunOption.init() to show
 * it was saved.
 */
package com.pelbebex.client.gui.replay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ReplayTutorialTest {
	@Test
	void theFirstReplayTeachesStepByStepAndOnceSkippedNeverAgain() throws Exception {
		class_310 client = Recording.client();
		ReplayProcessor processor = watch(client);
		// Clearing the flag after watch and before the first frame makes that frame start the
		// tutorial, which pauses playback.
		ReplaySettings.setTutorialSeen(false);
		Recording.frame(client);
		assertInstanceOf(ReplayScreen.class, client.field_1755);
		assertTrue(processor.isPaused());
		assertDrawn(client, "Replay Tutorial");

		click(client, ReplayTutorialCallout.Button.NEXT);
		assertDrawn(client, "Timeline");
		click(client, ReplayTutorialCallout.Button.NEXT);
		assertDrawn(client, "Play and Pause");
		int tick = processor.getCurrentTicks();
		// During the play-and-pause step, the right-arrow seek is refused and the tick stays the
		// same, while P is taken and resumes playback.
		assertFalse(press(GLFW.GLFW_KEY_RIGHT), "seeking is not this step's");
		assertEquals(tick, processor.getCurrentTicks());
		assertTrue(press(GLFW.GLFW_KEY_P));
		assertFalse(processor.isPaused());
		click(client, ReplayTutorialCallout.Button.NEXT);
		assertDrawn(client, "Skipping");
		assertTrue(processor.isPaused(), "moving on pauses");

		// The first SKIP only asks for confirmation, so the flag stays false; the second click
		// sets it.
		click(client, ReplayTutorialCallout.Button.SKIP);
		assertFalse(ReplaySettings.isTutorialSeen(), "a skip is confirmed first");
		click(client, ReplayTutorialCallout.Button.SKIP);
		SpeedRunOption.init();
		assertTrue(ReplaySettings.isTutorialSeen());
		assertFalse(client.field_1772.drawn.contains("Skipping"));
		client.method_1507(null);
		// Reopening through openForPanel after closing shows no tutorial, because it has now been
		// seen.
		ReplayScreen.openForPanel();
		Recording.frame(client);
		assertInstanceOf(ReplayScreen.class, client.field_1755);
		assertFalse(client.field_1772.drawn.contains("Replay Tutorial"));
	}

	@Test
	void thePauseMenuRestartsTheTutorialAndOffersTheCreativeCopy() throws Exception {
		class_310 client = Recording.client();
		watch(client);
		Recording.frame(client);
		// Escape on the replay screen opens class_433, which here draws the replay entries and
		// acts as a ReplayTutorial.Host.
		client.field_1755.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
		Recording.frame(client);
		class_437 menu = assertInstanceOf(class_433.class, client.field_1755);
		assertDrawn(client, "Open in Creative");
		int[] tutorial = ((ReplayTutorial.Host) menu).getAnchorBounds(ReplayTutorial.Anchor.MENU_TUTORIAL);
		// Clicking one pixel inside the MENU_TUTORIAL anchor restarts the tutorial and returns to
		// ReplayScreen.
		menu.method_25402(tutorial[0] + 1, tutorial[1] + 1, 0);
		Recording.frame(client);
		assertInstanceOf(ReplayScreen.class, client.field_1755);
		assertDrawn(client, "Replay Tutorial");
		// In MINIMAL mode there is no screen, but the callout still draws.
		ReplayUi.setMode(ReplayUi.Mode.MINIMAL);
		Recording.frame(client);
		assertNull(client.field_1755);
		assertDrawn(client, "Replay Tutorial");
		ReplayUi.setMode(ReplayUi.Mode.FULL);
		Recording.frame(client);
		// Two SKIP clicks, the skip and its confirmation, end the tutorial.
		click(client, ReplayTutorialCallout.Button.SKIP);
		click(client, ReplayTutorialCallout.Button.SKIP);
	}

	private static ReplayProcessor watch(class_310 client) throws Exception {
		var match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 3L, 100, i -> new class_243(0.5, 65, 0.5));
		return Recording.watch(client, match);
	}

	private static void assertDrawn(class_310 client, String text) {
		assertTrue(client.field_1772.drawn.contains(text), client.field_1772.drawn.toString());
	}

	/**
	 * Clicks the open screen where the callout last drew the button, then draws a frame.
	 */
	private static void click(class_310 client, ReplayTutorialCallout.Button button) throws InterruptedException {
		class_437 screen = client.field_1755;
		// Scans rows and then columns from the top left and clicks the first pixel that hits,
		// using the callout's last drawn layout.
		for (int y = 0; y < screen.field_22790; y++) {
			for (int x = 0; x < screen.field_22789; x++) {
				if (ReplayTutorialCallout.hit(x, y) == button) {
					screen.method_25402(x, y, 0);
					Recording.frame(client);
					return;
				}
			}
		}
		// Reached only when no pixel of the screen maps to the button.
		fail(button + " is not drawn");
	}

	/**
	 * Presses and releases a key on the stand-in keyboard; whether a replay binding took it.
	 */
	private static boolean press(int key) {
		class_3675.HELD.add(key);
		boolean taken = RankedKeyBindings.pressMatching(null);
		// HELD is emptied and ReplayControls.releaseHeld is called so no key stays down for the
		// next press.
		class_3675.HELD.clear();
		ReplayControls.releaseHeld();
		return taken;
	}
}

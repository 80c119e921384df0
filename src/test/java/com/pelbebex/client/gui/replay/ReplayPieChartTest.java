/*
 * Checks that Shift+F3 during a replay toggles the replay's own chart rather than the debug
 * screen. On the ReplayScreen the first press opens the chart. After a switch to MINIMAL leaves no
 * screen open, the second press closes it. The CLOSED text in field_1772.drawn shows whether the
 * chart is open, and the last checks show that both field_1690 flags stay false.
 */
package com.pelbebex.client.gui.replay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ReplayPieChartTest {
	private static final String CLOSED = "No pie chart recorded here";

	@Test
	void shiftF3TogglesTheReplayChartOnTheScreenAndOverTheWorldLeavingTheDebugScreenOff() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 3L, 20, i -> new class_243(0.5, 65, 0.5));
		Recording.watch(client, match);
		Recording.frame(client);
		assertInstanceOf(ReplayScreen.class, client.field_1755);
		shiftF3(client);
		assertTrue(client.field_1772.drawn.contains(CLOSED), "opened on the replay screen");

		ReplayUi.setMode(ReplayUi.Mode.MINIMAL);
		Recording.frame(client);
		// MINIMAL mode leaves no screen, so the second press is taken over the world.
		assertNull(client.field_1755);
		shiftF3(client);
		assertFalse(client.field_1772.drawn.contains(CLOSED), "closed over the world");
		assertFalse(client.field_1690.field_1866, "no debug screen");
		assertFalse(client.field_1690.field_1880, "no vanilla chart");
	}

	private static void shiftF3(class_310 client) throws InterruptedException {
		// Keys go to field_1774.method_1466 with the window handle in the order Shift down, F3
		// down, F3 up, Shift up, so F3 arrives while Shift is held; the frame afterwards draws the
		// result.
		long window = client.method_22683().method_4490();
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_PRESS, 0);
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_F3, 0, GLFW.GLFW_PRESS, 0);
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_F3, 0, GLFW.GLFW_RELEASE, 0);
		client.field_1774.method_1466(window, GLFW.GLFW_KEY_LEFT_SHIFT, 0, GLFW.GLFW_RELEASE, 0);
		Recording.frame(client);
	}
}

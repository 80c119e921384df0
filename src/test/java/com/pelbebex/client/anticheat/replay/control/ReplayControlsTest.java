/*
 * Checks that pressing P reaches the replay controls only while a replay is being watched, and
 * only once per hold. Before watching, pressMatching returns false. While watching, the first
 * press pauses playback and a repeat during the same hold is ignored. Once HELD is emptied and
 * releaseHeld runs, a new press unpauses playback and adds one entry to the client's
 * method_1483().playing list.
 */
package com.pelbebex.client.anticheat.replay.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;


import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ReplayControlsTest {
	@Test
	void aKeyPressWhileReplayingReachesTheControlsOncePerHold() throws Exception {
		class_310 client = Recording.client();
		class_3675.HELD.add(GLFW.GLFW_KEY_P);
		// HELD already contains P at this point, so this false comes from no replay being watched,
		// not from a missing key.
		assertFalse(RankedKeyBindings.pressMatching(null), "not replaying");

		ReplayProcessor processor = Recording.watch(client, Recording.start("key", PelbeBexClient.LOCAL_PLAYER));
		assertTrue(RankedKeyBindings.pressMatching(null));
		assertTrue(processor.isPaused());
		// Records the playing list's size so that the unpausing press below can be shown to add
		// exactly one entry.
		int clicks = client.method_1483().playing.size();
		assertFalse(RankedKeyBindings.pressMatching(null), "still held");
		class_3675.HELD.clear();
		// Emptying HELD and then calling releaseHeld ends the hold, so adding P again counts as a
		// fresh press.
		ReplayControls.releaseHeld();
		class_3675.HELD.add(GLFW.GLFW_KEY_P);
		assertTrue(RankedKeyBindings.pressMatching(null));
		assertFalse(processor.isPaused());
		assertEquals(clicks + 1, client.method_1483().playing.size(), "a click");
		// HELD is static and shared with other tests, so it is emptied before the test returns.
		class_3675.HELD.clear();
	}
}

/*
 * Checks that ReplaySandbox.open leaves the replay for a new world built from the paused moment. A
 * 30-tick run is recorded in which x grows by one a tick, and at tick 10 slot 3 is filled with 12
 * items. The replay is watched to 20 ticks past the first, and open must pause it. Frames then run
 * until the client's server changes. In the new world the player must have game mode field_9220,
 * the recorded x for the paused tick, the fixed z of -4.5 and the 12 items in slot 3.
 */
package com.pelbebex.client.anticheat.replay.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.NavigableMap;

import net.minecraft.class_1132;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class ReplaySandboxTest {
	@Test
	void theCreativeCopyHoldsThePlayersInventoryAndPosition() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		NavigableMap<Integer, class_243> recorded = Recording.run(client, match, 6L, 30, i -> {
			// The items are put into slot 3 on the server player at tick 10, so they are part of
			// the recording well before the paused tick.
			if (i == 10) client.method_1576().method_3760().method_14571().get(0).field_7514.method_5447(3, new class_1799(class_1802.field_8634, 12));
			// x = i + 0.5 makes each tick's position distinct; z stays at -4.5.
			return new class_243(i + 0.5, 65, -4.5);
		});
		ReplayProcessor processor = Recording.watch(client, match);
		while (processor.getCurrentTicks() < recorded.firstKey() + 20) Recording.frame(client);
		class_1132 replay = client.method_1576();
		// A null reason means nothing blocks opening the sandbox at this point.
		assertNull(ReplaySandbox.blockedReason());

		ReplaySandbox.open();
		assertTrue(processor.isPaused());
		int tick = processor.getCurrentTicks();
		while (client.method_1576() == replay) client.method_1523(true);

		assertTrue(PelbeBexClient.getReplayProcessor().isEmpty(), "the replay is left");
		assertNotSame(replay, client.method_1576());
		// The world name uses whole seconds at 20 ticks each: a paused tick of 45 gives "Replay at
		// 2s".
		assertEquals("Replay at " + tick / 20 + "s", client.method_1576().method_27728().method_27432());
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		assertEquals(class_1934.field_9220, player.getGameMode());
		// floorEntry finds the recorded x at or before the paused tick.
		assertEquals(recorded.floorEntry(tick).getValue().field_1352, player.method_23317(), 1e-4);
		assertEquals(-4.5, player.method_23321(), 1e-4);
		assertEquals(class_1802.field_8634, player.field_7514.method_5438(3).method_7909());
		assertEquals(12, player.field_7514.method_5438(3).method_7947());
	}
}

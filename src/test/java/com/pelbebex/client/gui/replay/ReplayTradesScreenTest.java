/*
 * Checks that clicking a row of ReplayTradesScreen seeks to that trade and closes the screen. A
 * piglin barter entry is added by hand to the first tracker 60 ticks after the current position,
 * and playback is moved past it. The click should then bring playback to the trade tick minus
 * ReplayTradeHighlight.LEAD_TICKS.
 */
package com.pelbebex.client.gui.replay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;
import com.pelbebex.client.anticheat.replay.overlay.ReplayTradeHighlight;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class ReplayTradesScreenTest {
	@Test
	void aRowJumpsToItsTrade() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 8L, 200, i -> new class_243(0.5, 65, 0.5));
		ReplayProcessor processor = Recording.watch(client, match);
		OpponentPlayerTracker tracker = processor.getActiveTrackers().get(0);
		int trade = processor.getCurrentTicks() + 60;
		// Entity 7 with 3 of class_1802.field_8634 as loot; only the entry's tick decides where
		// the seek lands.
		tracker.addTimeLine(trade, PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(7).addLoot(new class_1799(class_1802.field_8634, 3)).build());
		processor.setPaused(true);
		// Playback moves 20 ticks past the trade, so the seek under test goes backwards.
		new ProcessorReplayPlayback(processor).moveToTick(trade + 20);
		Recording.frame(client);

		ReplayTradesScreen screen = Recording.openTrades(client);
		Recording.frame(client);
		// x is three quarters of the width and y is 41, which is 32 + 4 + 5, a point inside the
		// first row.
		screen.method_25402(screen.field_22789 * 3 / 4.0, 32 + 4 + 5, 0);

		// The click closes the screen, and the seek shows on the next frame.
		assertNull(client.field_1755);
		Recording.frame(client);
		assertEquals(trade - ReplayTradeHighlight.LEAD_TICKS, processor.getCurrentTicks());
	}
}

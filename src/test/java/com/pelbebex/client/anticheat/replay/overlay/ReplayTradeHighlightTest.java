/*
 * Checks the timing of ReplayTradeHighlight. The first test adds a barter for entity id 7 sixty
 * ticks ahead, with loot of three field_8634 items, and item entities 8, 9 and 10 at trade + 1, +
 * 2 and + 8. It expects nothing outlined before trade - LEAD_TICKS, the piglin at that tick, and
 * only item 9 at trade + 10. Entity 8 carries a different item and entity 10 arrives later. The
 * second test bartered during recording, clicks in the trades screen, and expects the piglin
 * outlined, labelled Traded 0 before the trade and Traded 1 after it.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayTrades;
import com.pelbebex.client.gui.replay.ReplayTradesScreen;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.List;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_4836;

import org.junit.jupiter.api.Test;

class ReplayTradeHighlightTest {
	@Test
	void thePiglinIsOutlinedBeforeTheTradeAndItsLootAfterUntilTheHighlightEnds() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 8L, 200, i -> new class_243(0.5, 65, 0.5));
		ReplayProcessor processor = Recording.watch(client, match);
		OpponentPlayerTracker tracker = processor.getActiveTrackers().get(0);
		// Putting the trade 60 ticks past the current tick leaves playback time before it, so the
		// initial frame must show no outline.
		int trade = processor.getCurrentTicks() + 60;
		tracker.addTimeLine(trade, PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(7).addLoot(new class_1799(class_1802.field_8634, 3)).build());
		tracker.addTimeLine(trade + 1, item(8, class_1802.field_8814));
		tracker.addTimeLine(trade + 2, item(9, class_1802.field_8634));
		tracker.addTimeLine(trade + 8, item(10, class_1802.field_8634));
		class_3218 world = client.method_1576().method_3847(class_1937.field_25179);
		class_1297 piglin = class_1299.field_22281.method_5883(world);
		piglin.method_5826(EntityTimeLine.getEntityUUIDById(7));
		// The piglin takes id 7's UUID, matching the barter, and is spawned through the tracker's
		// entity manager at 3.5, 64, 3.5.
		tracker.getEntityManager().spawnEntity(world, piglin, new class_243(3.5, 64, 3.5), 0.0F, 0.0F);
		// The test takes the first trade ReplayTrades.all reports for the tracker, which is the
		// barter just added.
		ReplayTradeHighlight.start(tracker, ReplayTrades.all(tracker).get(0));

		Recording.frame(client);
		assertEquals(List.of(), ReplayTradeHighlight.outlined());
		assertFalse(highlighted(client));
		seek(client, processor, trade - ReplayTradeHighlight.LEAD_TICKS);
		assertEquals(List.of(piglin), ReplayTradeHighlight.outlined());
		assertTrue(highlighted(client), "the piglin is drawn in the outline pass");
		seek(client, processor, trade + 10);
		List<class_1297> loot = ReplayTradeHighlight.outlined();
		// Only the UUID for id 9 may remain: it carries the loot item and arrived at trade + 2.
		assertEquals(List.of(EntityTimeLine.getEntityUUIDById(9)), loot.stream().map(class_1297::method_5667).toList());
		seek(client, processor, trade + 100);
		// By trade + 100 the highlight has ended, and no outline vertices remain in the frame.
		assertEquals(List.of(), ReplayTradeHighlight.outlined());
		assertFalse(highlighted(client));
	}

	@Test
	void aPiglinTradedWithInTheMatchIsOutlinedInItsReplayBeforeTheTradeAndThenLabelledWithIt() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 7L, 5, i -> new class_243(0.5, 65, 0.5));
		class_4836 piglin = Recording.barter(client);
		ReplayProcessor processor = Recording.watch(client, match);
		processor.setPaused(true);
		// Playback is paused and moved to the timeline end before the trades screen is opened.
		seek(client, processor, processor.getTimelineEnd());
		ReplayTradesScreen screen = Recording.openTrades(client);
		Recording.frame(client);
		// Clicks with button 0 at three quarters of the screen width and y 41, that is 32 + 4 + 5.
		screen.method_25402(screen.field_22789 * 3 / 4.0, 32 + 4 + 5, 0);
		Recording.frame(client);

		List<class_1297> outlined = ReplayTradeHighlight.outlined();
		assertEquals(List.of(EntityTimeLine.getEntityUUIDById(piglin.method_5628())), outlined.stream().map(class_1297::method_5667).toList());
		assertTrue(highlighted(client));
		// Labels are read only after a camera tick.
		PlayerCamera.tick();
		assertEquals("Traded 0", outlined.get(0).method_5797().getString());
		// Moving LEAD_TICKS + 1 ticks further on must bring the trade into the count, taking the
		// label from 0 to 1.
		seek(client, processor, processor.getCurrentTicks() + ReplayTradeHighlight.LEAD_TICKS + 1);
		PlayerCamera.tick();
		assertEquals("Traded 1", outlined.get(0).method_5797().getString());
	}

	private static ItemEntityTimeLine item(int id, class_1792 item) {
		// The item's numeric id comes from field_11142.method_10249, and every item entity sits at
		// 2.5, 64, 2.5 with count 1.
		return ItemEntityTimeLine.ItemEntityTimeLineFactory.INSTANCE.getBuilder().setEntityId(id).setItemId(class_2378.field_11142.method_10249(item)).setCount(1).setPosition(new class_1160(2.5F, 64.0F, 2.5F)).build();
	}

	private static void seek(class_310 client, ReplayProcessor processor, int tick) throws InterruptedException {
		// A frame follows the seek so the outline pass reflects the new tick.
		new ProcessorReplayPlayback(processor).moveToTick(tick, null);
		Recording.frame(client);
	}

	/**
	 * Whether the frame holds vertices in the highlight's colour.
	 */
	private static boolean highlighted(class_310 client) {
		// vertex[3], vertex[4] and vertex[5] hold the red, green and blue bytes, matched against
		// the three values shown.
		return client.method_1522().drawn.stream().anyMatch(vertex -> vertex[3] == 0xFF && vertex[4] == 0x4F && vertex[5] == 0xD8);
	}
}

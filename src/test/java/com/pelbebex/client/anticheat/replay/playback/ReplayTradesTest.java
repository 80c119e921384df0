/*
 * Checks how ReplayTrades turns a tracker's timelines into trades. Only piglin barter entries
 * count, each carrying its tick, its piglin id and its loot. The at method keeps those up to the
 * given tick in the order they were added, and all keeps every one.
 */
package com.pelbebex.client.anticheat.replay.playback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;

class ReplayTradesTest {
	@Test
	void theTradesAtATickAreThePiglinBartersUpToIt() {
		OpponentPlayerTracker tracker = new OpponentPlayerTracker(OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Them\"}"));
		// A stats entry at tick 100 is mixed in to show that non-barter timelines are skipped.
		tracker.addTimeLine(100, PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE.getBuilder().setHealth(20).build());
		tracker.addTimeLine(140, PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(7).addLoot(new class_1799(class_1802.field_8634, 2)).build());
		tracker.addTimeLine(160, PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(8).addLoot(new class_1799(class_1802.field_8814, 1)).build());
		// Two barters at tick 160 are both kept, in the order they were added, with ids 8 then 7.
		tracker.addTimeLine(160, PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(7).addLoot(new class_1799(class_1802.field_8543, 16)).build());
		// A barter with no loot at tick 300 falls past tick 200, so at leaves it out while all
		// still counts it: three trades against four.
		tracker.addTimeLine(300, PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(9).build());

		List<ReplayTrades.Trade> trades = ReplayTrades.at(tracker, 200);
		assertEquals(List.of(140, 160, 160), trades.stream().map(ReplayTrades.Trade::getTick).toList());
		assertEquals(List.of(7, 8, 7), trades.stream().map(ReplayTrades.Trade::getPiglinId).toList());
		assertEquals(class_1802.field_8634, trades.get(0).getLoot().get(0).method_7909());
		assertEquals(2, trades.get(0).getLoot().get(0).method_7947());
		assertEquals(4, ReplayTrades.all(tracker).size());
	}
}

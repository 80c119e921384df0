/*
 * Records a dragon fight in the End and checks that playback rebuilds it. The recording spawns a
 * dragon and lets it tick. It then takes the crystal in the first spike's box, or places one
 * there, destroys it with a player hit and kills the dragon. Ticks read from the personal tracker
 * mark the crystal kill and the death. The replay is stepped frame by frame up to those ticks,
 * checking the dragon's phase and the crystal count. Finally a jump back before the crystal kill
 * must restore both the crystal and the holding phase.
 */
package com.pelbebex.client.anticheat.replay.playback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.render.ReplayDragonEntity;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1511;
import net.minecraft.class_1527;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3310;

import org.junit.jupiter.api.Test;

class ReplayDragonFightTest {
	@Test
	void theDragonsPhaseAndACrystalKillPlayBack() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		// A single recorded tick starts the recording before the End is loaded.
		Recording.run(client, match, 4L, 1, i -> new class_243(0.5, 65, 0.5));
		class_3218 end = loadEnd(client);
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		class_1510 dragon = class_1299.field_6116.method_5883(end);
		dragon.method_5808(0.5, 80.0, 40.5, 30.0F, 0.0F);
		end.method_8649(dragon);
		// Twenty ticks let the dragon and the End's crystals settle before any kill.
		for (int tick = 0; tick < 20; tick++) client.method_1574();
		// If the first spike already holds a crystal it is used; otherwise one is placed at 42.5,
		// 77, 0.5, so exactly one target exists either way.
		class_1511 crystal = end.method_18467(class_1511.class, class_3310.method_14506(end).get(0).method_13968()).stream().findFirst().orElseGet(() -> {
			class_1511 placed = class_1299.field_6110.method_5883(end);
			placed.method_5808(42.5, 77.0, 0.5, 0.0F, 0.0F);
			end.method_8649(placed);
			return placed;
		});
		// Read before the hit, this tick is the last one at which the crystal still stands in
		// playback.
		int destroyed = match.getReplay().getPersonalPlayerTracker().getCurrentTicks();
		crystal.method_5643(class_1282.method_5532(player), 1.0F);
		// Ten ticks separate the crystal kill from the dragon kill, so the two show up on
		// different replay ticks.
		for (int tick = 0; tick < 10; tick++) client.method_1574();
		int died = match.getReplay().getPersonalPlayerTracker().getCurrentTicks();
		// 500 damage to the head is enough to put the dragon into the phase checked as dying.
		dragon.method_6816(dragon.head, class_1282.method_5532(player), 500.0F);
		client.method_1574();

		ReplayProcessor processor = Recording.watch(client, match);
		// The replay's End is loaded again, because the replay uses a fresh server world whose
		// chunks must be present for the entity lookups.
		class_3218 replayEnd = loadEnd(client);
		while (processor.getCurrentTicks() < destroyed) Recording.frame(client);
		List<class_1510> dragons = replayEnd.method_18776();
		// Exactly one dragon must exist, and it must be the replay class, not a copy of the
		// recorded one.
		assertEquals(1, dragons.size());
		assertInstanceOf(ReplayDragonEntity.class, dragons.get(0));
		assertEquals(class_1527.field_7069, dragons.get(0).method_6831().method_6864().method_6849(), "holding");
		assertEquals(10, crystals(replayEnd));
		// One more frame passes the destroyed tick, so the first spike loses its crystal: 10
		// becomes 9.
		Recording.frame(client);
		assertEquals(9, crystals(replayEnd), "the first spike's crystal is gone");
		assertEquals(0, replayEnd.method_18467(class_1511.class, class_3310.method_14506(replayEnd).get(0).method_13968()).size());

		while (processor.getCurrentTicks() <= died) Recording.frame(client);
		class_1510 dying = processor.getActiveTrackers().get(0).getDragonFight().getAnimatingDragon().orElseThrow();
		assertEquals(class_1527.field_7068, dying.method_6831().method_6864().method_6849(), "dying");

		// Moving to destroyed - 5 goes back before the kill, so playback must rebuild the crystal
		// and the earlier phase.
		new ProcessorReplayPlayback(processor).moveToTick(destroyed - 5, null);
		Recording.frame(client);
		assertEquals(10, crystals(replayEnd), "back before the kill");
		assertEquals(class_1527.field_7069, replayEnd.method_18776().get(0).method_6831().method_6864().method_6849(), "holding again");
	}

	/**
	 * Reads one block in each chunk of an 8 by 8 grid, from -64 to 48 in x and z, so the chunks
	 * around the spikes are loaded before entities are counted.
	 */
	private static class_3218 loadEnd(class_310 client) {
		class_3218 end = client.method_1576().method_3847(class_1937.field_25181);
		for (int x = -4; x < 4; x++) {
			for (int z = -4; z < 4; z++) end.method_8320(new class_2338(x * 16, 0, z * 16));
		}
		return end;
	}

	/**
	 * Adds up the crystals in each spike's box; with every spike holding one, the sum is 10.
	 */
	private static int crystals(class_3218 end) {
		return class_3310.method_14506(end).stream().mapToInt(spike -> end.method_18467(class_1511.class, spike.method_13968()).size()).sum();
	}
}

/*
 * Checks the labels shown over replay entities and how ReplaySettings toggles them. The recording
 * has the local player kill an entity, and playback is moved just past that kill. A loot-less
 * barter for entity id -7 is then added to the active tracker, with a piglin spawned under that
 * id's UUID. The player must show its nickname, the piglin its trade count, the killed entity's
 * replay copy its kill number, and the crystal on the first spike its tower name. Turning name
 * tags off hides only the player's label, and turning mob labels off hides the other three.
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
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonStats;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReplayLabelsTest {
	@Test
	void namesAndMobLabelsShowAsTheirSettingsSay() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 5L, 40, i -> new class_243(0.5, 65, 0.5));
		class_3222 self = client.method_1576().method_3760().method_14571().get(0);
		// The victim starts at x 5.5, five blocks along x from the recording spot at 0.5.
		class_1308 killed = spawn(self.method_14220(), class_1299.field_6099, 5.5);
		// Each pass pulls the victim 0.1 closer along x, attacks it through method_7324 and ticks
		// the client, until method_29504 reports it.
		while (!killed.method_29504()) {
			killed.method_5814(killed.method_23317() - 0.1, 65.0, 0.5);
			self.method_7324(killed);
			client.method_1574();
		}
		// The personal tracker's tick count after the loop is the kill tick; playback goes one
		// past it so the kill has been played.
		int death = match.getReplay().getPersonalPlayerTracker().getCurrentTicks();
		ReplayProcessor processor = Recording.watch(client, match);
		new ProcessorReplayPlayback(processor).moveToTick(death + 1);
		Recording.frame(client);
		// The first active tracker is the recorded local player, as the "Me" label below confirms.
		OpponentPlayerTracker tracker = processor.getActiveTrackers().get(0);
		// A barter with no loot still counts as one trade, which is why the piglin below must read
		// Traded 1.
		tracker.addTimeLine(processor.getCurrentTicks(), PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(-7).build());
		class_3218 overworld = client.method_1576().method_3847(class_1937.field_25179);
		class_1297 piglin = spawn(overworld, class_1299.field_22281, 3.5);
		// Gives the piglin the UUID that EntityTimeLine maps to id -7, linking it to the barter
		// just added.
		piglin.method_5826(EntityTimeLine.getEntityUUIDById(-7));
		// The killed entity's replay copy is found by the UUID derived from the original entity's
		// id, not by the original object.
		class_1297 blaze = overworld.method_14190(EntityTimeLine.getEntityUUIDById(killed.method_5628()));
		class_3218 end = client.method_1576().method_3847(class_1937.field_25181);
		// An 8 by 8 grid of positions spaced 16 apart around the origin is passed to method_8320
		// before the spike's crystal is looked up.
		for (int x = -4; x < 4; x++) {
			for (int z = -4; z < 4; z++) end.method_8320(new class_2338(x * 16, 0, z * 16));
		}
		ReplaySettings.setShowNameTags(true);
		ReplaySettings.setMobLabels(true);
		// Two steps run after the settings change before any label is read.
		step(client);
		step(client);

		class_1297 player = tracker.getReplayPlayerTracker().getEntityTracker().getTarget();
		assertLabel(player, "Me");
		assertLabel(piglin, "Traded 1");
		assertLabel(blaze, "Kill #1");
		// The replay copy must sit within 0.5 of the victim's last x, which is well short of the
		// 5.5 it spawned at.
		assertEquals(killed.method_23317(), blaze.method_23317(), 0.5, "where it came to the player");
		// method_14506 lists the spikes for the end world; exactly one crystal must lie in the
		// first spike's box from method_13968.
		class_3310.class_3181 spike = class_3310.method_14506(end).get(0);
		List<class_1511> crystals = end.method_18467(class_1511.class, spike.method_13968());
		assertEquals(1, crystals.size());
		assertLabel(crystals.get(0), ReplayDragonStats.towerName(spike));

		ReplaySettings.setShowNameTags(false);
		step(client);
		// Name tags off hides only the player's label, while the piglin's mob label must stay.
		assertFalse(player.method_5807(), "name tags off");
		assertTrue(piglin.method_5807(), "mob labels still on");
		ReplaySettings.setMobLabels(false);
		step(client);
		// Combining the three with or makes any single label still shown fail the check.
		assertFalse(piglin.method_5807() || blaze.method_5807() || crystals.get(0).method_5807(), "mob labels off");
	}

	/**
	 * ReplaySettings is static, so both flags are set back to true after each test, whether it
	 * passed or failed.
	 */
	@AfterEach
	void defaults() {
		ReplaySettings.setShowNameTags(true);
		ReplaySettings.setMobLabels(true);
	}

	/**
	 * Creates the entity, places it at x, 65, 0.5 with zero rotation and adds it to the world,
	 * returning it for later checks.
	 */
	private static <T extends class_1297> T spawn(class_3218 world, class_1299<T> type, double x) {
		T entity = type.method_5883(world);
		entity.method_5808(x, 65.0, 0.5, 0.0F, 0.0F);
		world.method_8649(entity);
		return entity;
	}

	private static void assertLabel(class_1297 entity, String label) {
		// Text and visibility are checked separately: method_5797 gives the label text and
		// method_5807 whether it is shown.
		assertEquals(label, entity.method_5797().getString());
		assertTrue(entity.method_5807(), label + " shown");
	}

	/**
	 * A frame after the replay's camera tick, which the client runs once the replay screen is in.
	 */
	private static void step(class_310 client) throws InterruptedException {
		PlayerCamera.tick();
		Recording.frame(client);
	}
}

/*
 * Checks how a flying projectile is sampled into the personal tracker. A snowball moving 10 blocks
 * a tick along x is spawned in the one loaded chunk. Each pass runs a client tick, then
 * tickTracker, then increaseTick, so each sample falls on its own tick. The snowball is moved to x
 * 100.5 at tick 2, where it is expected to hang. Once its chunk is unloaded, one more tickTracker
 * must write its last position and then stop sampling.
 */
package com.pelbebex.client.anticheat.replay.record;

import static com.pelbebex.client.anticheat.replay.Recording.bytes;
import static com.pelbebex.client.anticheat.replay.Recording.of;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.io.File;

import net.minecraft.class_1299;
import net.minecraft.class_1684;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_542;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class ProjectileRecordingTest {
	@Test
	void aProjectilesFlightIsSampledUntilItHangsAndUnloads() throws Exception {
		class_310 client = new class_310(new class_542(new File("run"), "Me"));
		PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\"}");
		PersonalPlayerTracker tracker = Recording.start("key", PelbeBexClient.LOCAL_PLAYER).getReplay().getPersonalPlayerTracker();
		class_3218 world = client.startIntegratedServer().method_3847(class_1937.field_25179);
		// The client is given its own world for the same dimension key as the server world used
		// here.
		client.field_1687 = new class_638(class_1937.field_25179);
		// Reading the block at 0, 70, 0 loads the chunk the snowball starts in.
		world.method_8320(new class_2338(0, 70, 0));
		class_1684 snowball = class_1299.field_6068.method_5883(world);
		snowball.method_5808(0.5, 70.0, 0.5, 0.0F, 0.0F);
		// A speed of 10 along x puts it at 10.5 after one tick and 20.5 after two.
		snowball.method_18799(new class_243(10.0, 0.0, 0.0));
		world.method_8649(snowball);

		for (int tick = 0; tick < 4; tick++) {
			// Out of the loaded chunks after two ticks, it hangs there.
			if (tick == 2) snowball.method_5814(100.5, 70.0, 0.5);
			client.method_1574();
			tracker.tickTracker();
			tracker.increaseTick();
		}
		// A single spawn record is expected, however many ticks follow.
		assertEquals(1, of(tracker, TimeLineType.PROJECTILE_ENTITY).size(), "spawned once");
		assertEquals(3, of(tracker, TimeLineType.ENTITY_MOVE_POS).size(), "sampled at 10.5, 20.5 and 100.5");
		// The float at byte offset 5 of a position record is x: 20.5 for the second sample.
		assertEquals(20.5F, bytes(of(tracker, TimeLineType.ENTITY_MOVE_POS).get(1)).getFloat(5));
		assertEquals(1, of(tracker, TimeLineType.MOB_STATE).size());
		// The int at byte offset 5 of the state record is 2, the value this test treats as hung.
		assertEquals(2, bytes(of(tracker, TimeLineType.MOB_STATE).get(0)).getInt(5), "hung");

		// The chunk holding x 100 is unloaded so the tracker loses the snowball.
		world.unloadChunk(new class_1923(new class_2338(100, 70, 0)));
		tracker.tickTracker();
		assertEquals(4, of(tracker, TimeLineType.ENTITY_MOVE_POS).size(), "its last position, then no more samples");
		// The fourth sample repeats the hanging x, 100.5.
		assertEquals(100.5F, bytes(of(tracker, TimeLineType.ENTITY_MOVE_POS).get(3)).getFloat(5));
	}
}

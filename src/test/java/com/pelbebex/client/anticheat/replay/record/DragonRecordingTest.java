/*
 * Checks which dragon events reach the personal tracker. The first test places a dragon in the End
 * and ticks the client and the tracker together, so every record gets its own tick. It then reads
 * the byte layout of the phase, node and zero records, destroys a crystal linked to the dragon,
 * hits the head for 0 and then for 500. The second test lands two of the player's own clicks on
 * the head from two blocks away. Both hits must be recorded as player hits, and the match's local
 * data must keep the largest.
 */
package com.pelbebex.client.anticheat.replay.record;

import static com.pelbebex.client.anticheat.replay.Recording.bytes;
import static com.pelbebex.client.anticheat.replay.Recording.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DragonRecordingTest {
	@Test
	void phasesDamageAndTheZeroAreRecorded() throws Exception {
		class_310 client = new class_310(new class_542(new File("run"), "Me"));
		PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\"}");
		// The match itself is not kept; only its personal tracker is needed to read the timelines.
		PersonalPlayerTracker tracker = Recording.start("key", PelbeBexClient.LOCAL_PLAYER).getReplay().getPersonalPlayerTracker();
		class_1132 server = client.startIntegratedServer();
		class_3218 end = server.method_3847(class_1937.field_25181);
		// Reading one block in each chunk of the 8 by 8 grid loads the End around the spikes
		// before the dragon is added.
		for (int x = -4; x < 4; x++) {
			for (int z = -4; z < 4; z++) end.method_8320(new class_2338(x * 16, 0, z * 16));
		}
		class_3222 player = server.connect(new GameProfile(UUID.randomUUID(), "Me"));
		// Nearest node 14, so it circles to node 15 first: a zero.
		class_1510 dragon = class_1299.field_6116.method_5883(end);
		dragon.method_5808(0.5, 80.0, 40.5, 30.0F, 0.0F);
		end.method_8649(dragon);

		for (int tick = 0; tick < 40; tick++) {
			client.method_1574();
			// The tracker's tick is advanced by hand after each client tick, since no match loop
			// does it in this test.
			tracker.increaseTick();
		}
		assertEquals(1, of(tracker, TimeLineType.DRAGON_PHASE).size());
		assertEquals(1, of(tracker, TimeLineType.DRAGON_NODES).size());
		// Two zero records are expected: one when the dragon reaches node 15 and one when it
		// leaves.
		assertEquals(2, of(tracker, TimeLineType.DRAGON_ZERO).size(), "reached, then flew away, once");
		// Layout read here: a leading kind byte (0 when reached), a float equal to the 30.0 passed
		// when the dragon was placed, the node byte 15, and the absolute byte 18 set to 1.
		ByteBuffer reached = bytes(of(tracker, TimeLineType.DRAGON_ZERO).get(0));
		assertEquals(0, reached.get());
		assertEquals(30.0F, reached.getFloat());
		assertEquals(15, reached.get());
		assertEquals(1, reached.get(18), "clockwise");
		ByteBuffer flewAway = bytes(of(tracker, TimeLineType.DRAGON_ZERO).get(1));
		// The kind byte 2 marks leaving, and its float must lie within 10 of 80, the height the
		// dragon was placed at.
		assertEquals(2, flewAway.get());
		assertTrue(Math.abs(flewAway.getFloat() - 80.0F) <= 10.0F);

		class_1511 crystal = class_1299.field_6110.method_5883(end);
		crystal.method_5808(42.5, 77.0, 0.5, 0.0F, 0.0F);
		end.method_8649(crystal);
		// Setting field_7024 to the crystal before destroying it ties the crystal to the dragon.
		dragon.field_7024 = crystal;
		crystal.method_5643(class_1282.method_5532(player), 1.0F);
		dragon.method_6816(dragon.head, class_1282.method_5532(player), 0.0F);
		assertEquals(0, bytes(of(tracker, TimeLineType.CRYSTAL_DESTROY).get(0)).get(), "the first spike's");
		// After both the crystal kill and the 0.0 head hit only one damage entry exists, so the
		// 10.0 player hit is not the head hit.
		assertEquals(1, of(tracker, TimeLineType.DRAGON_DAMAGE).size(), "a hit that took nothing is left out");
		ByteBuffer damage = bytes(of(tracker, TimeLineType.DRAGON_DAMAGE).get(0));
		assertEquals(DragonDamageTimeLine.Source.PLAYER.ordinal(), damage.get());
		assertEquals(10.0F, damage.getFloat());

		dragon.method_6816(dragon.head, class_1282.method_5532(player), 500.0F);
		client.method_1574();
		// The second phase record starts with 9, the phase the dragon enters after the 500-damage
		// hit and one tick.
		assertEquals(9, bytes(of(tracker, TimeLineType.DRAGON_PHASE).get(1)).get(), "dying");
		assertEquals(1, of(tracker, TimeLineType.DRAGON_DEATH).size());
	}

	@Test
	void thePlayersOwnAttacksOnTheHeadAreRecordedAsItsHitsAndTheLargestIsKept() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 7L, 1, i -> new class_243(0.5, 65, 0.5));
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		// The dragon is spawned in the player's own world at the origin, 15 blocks above the
		// player.
		class_1510 dragon = class_1299.field_6116.method_5883(player.method_14220());
		dragon.method_5808(0.5, 80.0, 0.5, 0.0F, 0.0F);
		player.method_14220().method_8649(dragon);
		client.method_1574();
		for (int attack = 0; attack < 2; attack++) {
			// Two blocks short of the head, its eyes on it.
			class_243 head = dragon.head.method_19538();
			client.field_1724.method_5808(head.field_1352, head.field_1351, head.field_1350 - 2.0, 0.0F, 0.0F);
			// A press followed by a release makes one click, sent through field_1729 as the
			// player's own input.
			client.field_1729.method_1601(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
			client.field_1729.method_1601(0L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
			client.method_1574();
		}
		List<TimeLine<?>> hits = of(match.getReplay().getPersonalPlayerTracker(), TimeLineType.DRAGON_DAMAGE);
		assertEquals(2, hits.size());
		// The second hit must also be a player hit of 1.0.
		ByteBuffer hit = bytes(hits.get(1));
		assertEquals(DragonDamageTimeLine.Source.PLAYER.ordinal(), hit.get());
		assertEquals(1.0F, hit.getFloat());
		// The match's local data keeps the largest player hit, which is 1.0 here.
		assertEquals(1.0F, match.getLocalData().getMaxDragonDamage());
	}
}

/*
 * Checks that the server player's state is written only when it changes. The first tick records a
 * full snapshot; a second tick with no change must add nothing. Then health, effects, riding and
 * death are changed one at a time, and the exact entries each change adds are checked. Effect and
 * ride records are written at the call, without a tick in between. Once the player has died, a
 * further effect must add no record.
 */
package com.pelbebex.client.anticheat.replay.record;

import static com.pelbebex.client.anticheat.replay.Recording.bytes;
import static com.pelbebex.client.anticheat.replay.Recording.of;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1690;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class ServerPlayerRecordingTest {
	@Test
	void tickEffectRideAndDeathAreRecordedWhenTheyChange() throws Exception {
		class_310 client = new class_310(new class_542(new File("run"), "Me"));
		PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\"}");
		PersonalPlayerTracker tracker = Recording.start("key", PelbeBexClient.LOCAL_PLAYER).getReplay().getPersonalPlayerTracker();
		class_3222 player = client.startIntegratedServer().connect(new GameProfile(UUID.randomUUID(), "Me"));

		// The first tick writes a full snapshot: one stats entry, 46 inventory slot entries and
		// one container entry.
		client.method_1574();
		assertEquals(1, of(tracker, TimeLineType.PLAYER_STATS).size());
		assertEquals(46, of(tracker, TimeLineType.INVENTORY_SLOT).size(), "every player slot once");
		assertEquals(1, of(tracker, TimeLineType.PLAYER_CONTAINER).size());
		// The total over all timelines is kept so the next tick can be shown to add nothing.
		int recorded = tracker.getTimeLines().values().stream().mapToInt(List::size).sum();
		client.method_1574();
		assertEquals(recorded, tracker.getTimeLines().values().stream().mapToInt(List::size).sum(), "nothing changed");

		player.method_6033(14.2F);
		client.method_1574();
		// Health 14.2 is stored as the short 15, rounded up to a whole number.
		assertEquals(15, bytes(of(tracker, TimeLineType.PLAYER_STATS).get(1)).getShort());

		player.method_6092(new class_1293(class_1294.field_5904, 200, 1));
		// A weaker and shorter effect of the same type changes nothing, so only the first add and
		// the removal are recorded.
		player.method_6092(new class_1293(class_1294.field_5904, 100, 0));
		player.method_6016(class_1294.field_5904);
		assertEquals(2, of(tracker, TimeLineType.PLAYER_EFFECT).size(), "the weaker effect changes nothing");
		// The int at byte offset 3 of the removal entry is 0.
		assertEquals(0, bytes(of(tracker, TimeLineType.PLAYER_EFFECT).get(1)).getInt(3), "removed");

		class_1690 boat = new class_1690();
		player.method_5873(boat, false);
		// Mounting the same boat twice writes only one entry.
		player.method_5873(boat, false);
		player.method_5848();
		assertEquals(2, of(tracker, TimeLineType.PLAYER_RIDE).size());
		// The ride entry holds the boat's replay entity id; dismounting writes -1.
		assertEquals(((ReplayEntityIdentity) boat).ranked$getReplayEntityId(), bytes(of(tracker, TimeLineType.PLAYER_RIDE).get(0)).getInt());
		assertEquals(-1, bytes(of(tracker, TimeLineType.PLAYER_RIDE).get(1)).getInt());

		// 20 damage from a generic source is expected to kill the player, and the remove entry's
		// first byte is then 1.
		player.method_5643(new class_1282("generic"), 20.0F);
		player.method_6092(new class_1293(class_1294.field_5904, 200, 3));
		assertEquals(1, bytes(of(tracker, TimeLineType.PLAYER_REMOVE).get(0)).get(), "died");
		// The effect added after death is not recorded, so the count stays at 2.
		assertEquals(2, of(tracker, TimeLineType.PLAYER_EFFECT).size(), "nothing while dead");
	}
}

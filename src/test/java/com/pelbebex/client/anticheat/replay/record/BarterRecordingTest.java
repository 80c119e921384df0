/*
 * Records a barter with a piglin and checks that playback reproduces it. Recording.barter sets up
 * the piglin, the player acts on it with method_7324, and five ticks record the outcome. Playback
 * then runs to the end of the timeline with the sound list emptied first, so any matching sound
 * comes from the replay. Afterwards there must be one item entity near the origin, and the trades
 * view must show 1 after "Gold spent".
 */
package com.pelbebex.client.anticheat.replay.record;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_1542;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_4836;

import org.junit.jupiter.api.Test;

class BarterRecordingTest {
	@Test
	void aPiglinGivenGoldIsListedUnderTradesWithItsLootAndThePlayersHitOnItIsHeard() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 7L, 5, i -> new class_243(0.5, 65, 0.5));
		class_4836 piglin = Recording.barter(client);
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		class_3218 world = player.method_14220();
		player.method_7324(piglin);
		for (int tick = 0; tick < 5; tick++) client.method_1574();

		ReplayProcessor processor = Recording.watch(client, match);
		// Sounds left over from recording are cleared so the check below only sees sounds played
		// back.
		client.method_1483().playing.clear();
		while (processor.getCurrentTicks() <= processor.getTimelineEnd()) Recording.frame(client);
		assertTrue(client.method_1483().playing.stream().anyMatch(sound -> sound.method_4775().equals(class_3417.field_14840.method_14833())), "the hit is heard");
		class_3218 replayWorld = client.method_1576().method_3847(world.method_27983());
		// The box spans -8 to 8 in x and z and 0 to 128 in y around where the barter happened;
		// exactly one item entity is expected there.
		assertEquals(1, replayWorld.method_8333(null, new net.minecraft.class_238(-8, 0, -8, 8, 128, 8), entity -> entity instanceof class_1542).size(), "the loot lies there");

		Recording.openTrades(client);
		Recording.frame(client);
		// The value is the string drawn right after the "Gold spent" label; on failure the message
		// prints everything drawn.
		int gold = client.field_1772.drawn.indexOf("Gold spent");
		assertEquals("1", client.field_1772.drawn.get(gold + 1), client.field_1772.drawn.toString());
	}
}

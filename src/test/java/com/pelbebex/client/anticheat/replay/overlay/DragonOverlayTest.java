/*
 * Records a match in which the local player first stays in the overworld, then is moved into the
 * field_25181 world after a dragon entity has been spawned there. The test then watches the replay
 * and checks DragonOverlay. isAvailable is false while the focused player is still in the
 * overworld, true once focusedInEnd reports a player, and false again after ghost mode is turned
 * on. loadEnd supplies the end world with the positions around the origin passed to method_8320.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class DragonOverlayTest {
	@Test
	void theOverlayIsOfferedOnlyWhileTheFocusedPlayerIsAtTheDragonFight() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		// The position function keeps the player at 0.5, 65, 0.5 for every index, so the start of
		// the replay is a fixed overworld stretch.
		Recording.run(client, match, 4L, 10, i -> new class_243(0.5, 65, 0.5));
		class_3218 end = loadEnd(client);
		class_1510 dragon = class_1299.field_6116.method_5883(end);
		dragon.method_5808(0.5, 80.0, 40.5, 30.0F, 0.0F);
		end.method_8649(dragon);
		// Moves the first listed server player into the end world with method_5731, after the
		// dragon is already there.
		client.method_1576().method_3760().method_14571().get(0).method_5731(end);
		// Twenty client ticks are recorded with the player in the end world alongside the dragon.
		for (int tick = 0; tick < 20; tick++) client.method_1574();

		ReplayProcessor processor = Recording.watch(client, match);
		Recording.frame(client);
		// Right after watching starts, playback is still in the overworld part, so there is no
		// focused player in the end.
		assertNull(DragonOverlay.focusedInEnd());
		assertFalse(DragonOverlay.isAvailable(), "in the overworld");
		loadEnd(client);
		// Frames run until focusedInEnd reports a player, capped at 20 so a replay that never gets
		// there fails the assertion below instead of looping.
		for (int frame = 0; frame < 20 && DragonOverlay.focusedInEnd() == null; frame++) Recording.frame(client);
		// One more frame runs after the focused player is found before availability is checked.
		Recording.frame(client);
		assertTrue(DragonOverlay.isAvailable(), "at the fight");
		processor.setGhostMode(true);
		Recording.frame(client);
		// Only ghost mode changed since the previous check, and one frame is enough for
		// availability to drop.
		assertFalse(DragonOverlay.isAvailable(), "ghosts alone have no fight");
	}

	private static class_3218 loadEnd(class_310 client) {
		class_3218 end = client.method_1576().method_3847(class_1937.field_25181);
		for (int x = -4; x < 4; x++) {
			// Covers an 8 by 8 grid of positions spaced 16 apart, from -64 to 48 on both x and z.
			for (int z = -4; z < 4; z++) end.method_8320(new class_2338(x * 16, 0, z * 16));
		}
		return end;
	}
}

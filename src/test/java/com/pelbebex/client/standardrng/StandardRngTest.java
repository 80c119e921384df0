/*
 * Starts integrated servers from fixed seeds and joins players to check the spawn and portal
 * rules. The first spawn is the same for the same seed and moves off a blocked spot by at most one
 * block in x and z. At least three class_1308 entities appear within 64 blocks of it. Nether trips
 * lead to fixed places, with arrivals centred in the block.
 */
package com.pelbebex.client.standardrng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5219;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class StandardRngTest {
	/**
	 * JUnit makes one instance per test method by default, so every test gets a new client.
	 */
	private final class_310 client = new class_310(new class_542(new File("run"), "Player"));

	/**
	 * Each join uses a random uuid, so repeated joins are separate players.
	 */
	private class_3222 join(class_1132 server) {
		return server.connect(new GameProfile(UUID.randomUUID(), "Player"));
	}

	private class_3222 firstPlayerOnBlockedSpawn(long seed) {
		class_1132 server = client.startIntegratedServer(new class_5219("world", seed, false));
		// Places class_2246.field_10340 at (0, 64, 0) in field_25179 before anyone joins, so the
		// spawn has to move off that spot.
		server.method_3847(class_1937.field_25179).method_8501(new class_2338(0, 64, 0), class_2246.field_10340.method_9564());
		return join(server);
	}

	@Test
	void sameSeedGivesTheSameFirstSpawnNextToTheBlockedOne() {
		class_2338 first = firstPlayerOnBlockedSpawn(42L).method_24515();
		assertEquals(first, firstPlayerOnBlockedSpawn(42L).method_24515());
		assertNotEquals(new class_2338(0, 64, 0), first);
		// x and z stay within -1..1, so a spawn such as (1, y, 0) passes and (2, y, 0) fails.
		assertTrue(Math.abs(first.method_10263()) <= 1 && Math.abs(first.method_10260()) <= 1, "radius widened by one only");
	}

	@Test
	void farmAnimalsAreSpawnedNearTheFirstSpawn() {
		class_3222 player = join(client.startIntegratedServer(new class_5219("world", 7L, false)));
		// The box spans 64 blocks each way in x and z, and 5 up and down, around the spawn block.
		class_238 near = new class_238(player.method_24515().method_10069(-64, -5, -64), player.method_24515().method_10069(64, 5, 64));
		assertTrue(player.method_14220().method_8333(player, near, entity -> entity instanceof class_1308).size() >= 3);
	}

	@Test
	void netherPortalsLeadBackToTheSpawnAndArrivalsAreCentered() {
		class_1132 server = client.startIntegratedServer(new class_5219("pelbebex_match", 1L, false));
		class_3218 overworld = server.method_3847(class_1937.field_25179);
		class_3218 nether = server.method_3847(class_1937.field_25180);
		class_3222 player = join(server);
		client.method_1574();
		WorldPortalState portals = WorldPortalState.fromServer(server);
		// The spawn recorded in WorldPortalState is the block where the first player stands.
		assertEquals(player.method_24515(), portals.getSpawnPos());

		player.method_5731(nether);
		player.method_23327(100.2, 70.0, 100.7);
		player.method_5731(overworld);
		// Nether x and z times 8, rounded down, with y kept: 100.2 × 8 = 801.6 gives 801, and
		// 100.7 × 8 = 805.6 gives 805. The player still lands at the centre of the spawn, at y 64.
		assertEquals(new class_2338(801, 70, 805), portals.getActualPos());
		assertPosition(player, 0.5, 64.0, 0.5);

		player.method_5731(nether);
		// The second trip puts the player at the centre of the last nether block column, at y 64
		// instead of the 70 it left from.
		assertPosition(player, 100.5, 64.0, 100.5);
	}

	private static void assertPosition(class_3222 player, double x, double y, double z) {
		assertEquals(x, player.method_23317(), 1e-6);
		assertEquals(y, player.method_23318(), 1e-6);
		assertEquals(z, player.method_23321(), 1e-6);
	}
}

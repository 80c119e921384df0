/*
 * Checks the replay x-ray outlines. With all three ReplaySettings flags on, the gold
 * (field_10205), chest (field_10034) and spawner (field_10260) blocks placed near the recording
 * spot are drawn in their colours. The same gold block at x 600 is not drawn. Moving the gold
 * block up one and setting its old spot to field_10124 moves its outline on the next frame.
 * Turning chests off removes only the chest outline. The flags are static and are reset to off
 * after each test.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ReplayXrayTest {
	/**
	 * Colours are packed as 0xRRGGBB, and outlined splits them into red, green and blue bytes with
	 * shifts of 16, 8 and 0.
	 */
	private static final int GOLD = 0xFFD700;
	private static final int CHEST = 0x00FFFF;
	private static final int SPAWNER = 0xFF3030;

	@Test
	void goldChestsAndSpawnersNearTheCameraAreOutlinedAndFollowTheirBlocks() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 6L, 10, i -> new class_243(0.5, 65, 0.5));
		Recording.watch(client, match);
		Recording.frame(client);
		class_3218 world = client.method_1576().method_3847(class_1937.field_25179);
		class_2338 gold = new class_2338(3, 60, 4);
		class_2338 chest = new class_2338(-5, 64, 2);
		class_2338 spawner = new class_2338(10, 30, -12);
		// x 600 lies far from the camera near the origin and is the out-of-range case.
		class_2338 far = new class_2338(600, 60, 0);
		for (class_2338 pos : new class_2338[]{gold, far}) world.method_8501(pos, class_2246.field_10205.method_9564());
		world.method_8501(chest, class_2246.field_10034.method_9564());
		world.method_8501(spawner, class_2246.field_10260.method_9564());

		ReplaySettings.setXrayGold(true);
		ReplaySettings.setXrayChests(true);
		ReplaySettings.setXraySpawners(true);
		// One frame after the flags are set is enough for all three outlines to appear.
		Recording.frame(client);
		assertTrue(outlined(client, gold, GOLD), "gold");
		assertTrue(outlined(client, chest, CHEST), "chest");
		assertTrue(outlined(client, spawner, SPAWNER), "spawner");
		assertFalse(outlined(client, far, GOLD), "too far");

		// method_10069(0, 1, 0) gives the position one block up, so 3, 60, 4 becomes 3, 61, 4.
		class_2338 placed = gold.method_10069(0, 1, 0);
		world.method_8501(placed, class_2246.field_10205.method_9564());
		world.method_8501(gold, class_2246.field_10124.method_9564());
		Recording.frame(client);
		assertTrue(outlined(client, placed, GOLD), "placed gold");
		assertFalse(outlined(client, gold, GOLD), "mined gold");

		ReplaySettings.setXrayChests(false);
		Recording.frame(client);
		assertFalse(outlined(client, chest, CHEST), "chests off");
		// Turning off one flag must not affect the others.
		assertTrue(outlined(client, spawner, SPAWNER), "spawners still on");
	}

	@AfterEach
	void xrayOff() {
		ReplaySettings.setXrayGold(false);
		ReplaySettings.setXrayChests(false);
		ReplaySettings.setXraySpawners(false);
	}

	/**
	 * Whether the frame holds a vertex of that colour at the block's corner, seen from the camera.
	 */
	private static boolean outlined(class_310 client, class_2338 pos, int colour) {
		class_243 camera = client.field_1773.method_19418().method_19326();
		// Each coordinate of the block's minimum corner minus the camera position must match
		// within 1e-3; for example, with the camera at x c, gold at x 3 needs vertex[0] = 3 - c.
		// The colour must match in the same vertex, byte by byte.
		return client.method_1522().drawn.stream().anyMatch(vertex -> Math.abs(vertex[0] - (pos.method_10263() - camera.field_1352)) < 1e-3
				&& Math.abs(vertex[1] - (pos.method_10264() - camera.field_1351)) < 1e-3 && Math.abs(vertex[2] - (pos.method_10260() - camera.field_1350)) < 1e-3
				&& vertex[3] == (colour >> 16 & 255) && vertex[4] == (colour >> 8 & 255) && vertex[5] == (colour & 255));
	}
}

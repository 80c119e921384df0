/*
 * Checks that GameplayAntiCheat records flags and refuses changes while the shared OnlineMatch is
 * RUNNING, and lets the same changes through once its status is END. One class_310 client and one
 * match serve the whole class. Before each test the match is set back to RUNNING, the static FLAGS
 * list is emptied, and a new integrated server, its overworld and a connected player are made.
 * Each test drives the game through its own calls, then checks both the resulting world or
 * inventory state and the exact FLAGS text.
 */
package com.pelbebex.client.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_1267;
import net.minecraft.class_1777;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_1838;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2333;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2423;
import net.minecraft.class_2643;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_2881;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5219;
import net.minecraft.class_542;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameplayAntiCheatTest {
	/**
	 * Static and built once, so every test's server in startRunning is started from this same
	 * client.
	 */
	private static final class_310 client = new class_310(new class_542(new File("run"), "Me"));
	private static OnlineMatch match;
	private class_1132 server;
	private class_3218 overworld;
	private class_3222 player;

	@BeforeAll
	static void joinMatch() {
		// List.of rejects null elements, so LOCAL_PLAYER has to be set before the match below is
		// built from it.
		PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\"}");
		// The match has an empty MatchOption read from "{}"; setOnlineMatch makes it the current
		// match, whose status the tests below switch between RUNNING and END.
		match = new OnlineMatch(MatchType.RANKED, null, List.of(PelbeBexClient.LOCAL_PLAYER), null, Set.of(), "key", 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
		PelbeBexClient.setOnlineMatch(match);
	}

	@BeforeEach
	void startRunning() {
		// Some tests leave the match at END, where changes are let through, so every test starts
		// again from RUNNING.
		match.setStatus(MatchStatus.RUNNING);
		// FLAGS is static and shared by all tests, so it is cleared here; the size and
		// list-equality checks then count only this test's own flags.
		GameplayAntiCheat.FLAGS.clear();
		// A fresh server per test keeps broken blocks, placed portals and inventory changes from
		// one test out of the next.
		server = client.startIntegratedServer(new class_5219("world", 1L, false));
		overworld = server.method_3847(class_1937.field_25179);
		player = server.connect(new GameProfile(UUID.randomUUID(), "Me"));
	}

	@Test
	void aClientTickingTooFastIsLoggedOnce() {
		// 100 method_1574 calls run back to back with no wait between them; the assertion expects
		// exactly one entry, so a speed that stays too high is logged once and not once per call.
		for (int i = 0; i < 100; i++) client.method_1574();
		assertEquals(1, GameplayAntiCheat.FLAGS.size());
		assertTrue(GameplayAntiCheat.FLAGS.get(0).startsWith("GAME_SPEED client_speed"));
	}

	@Test
	void aServerTickingTooFastIsLoggedOnce() {
		// Same for the server: 400 method_3748 calls in a row still give a single server_speed
		// entry.
		for (int i = 0; i < 400; i++) server.method_3748(() -> true);
		assertEquals(1, GameplayAntiCheat.FLAGS.size());
		assertTrue(GameplayAntiCheat.FLAGS.get(0).startsWith("GAME_SPEED server_speed"));
	}

	@Test
	void breakingStoneAtOnceIsLogged() {
		class_2338 pos = new class_2338(3, 63, 3);
		// The start and the finish of breaking come in consecutive calls with no tick between
		// them, for the same position and face.
		player.field_13974.method_14263(pos, class_2846.class_2847.field_12968, class_2350.field_11036, 256);
		player.field_13974.method_14263(pos, class_2846.class_2847.field_12973, class_2350.field_11036, 256);
		// The block does become field_10124, so the break itself is allowed; only the flag records
		// it.
		assertTrue(overworld.method_8320(pos).method_27852(class_2246.field_10124));
		assertEquals(1, GameplayAntiCheat.FLAGS.size());
		assertTrue(GameplayAntiCheat.FLAGS.get(0).startsWith("GAME_SPEED break_speed"));
	}

	@Test
	void switchingToCreativeIsRefusedAndLoggedDuringTheMatchOnly() {
		// The game mode stays field_9215 while RUNNING; after END the same call succeeds, so the
		// refusal depends only on the match status.
		player.method_7336(class_1934.field_9220);
		assertEquals(class_1934.field_9215, player.getGameMode());
		assertEquals(List.of("GAMEMODE_SWITCH gamemode survival->creative"), GameplayAntiCheat.FLAGS);
		match.setStatus(MatchStatus.END);
		player.method_7336(class_1934.field_9220);
		assertEquals(class_1934.field_9220, player.getGameMode());
	}

	@Test
	void lanIsRefusedDuringTheMatch() {
		// method_3763 returns false while RUNNING and true once the status is END, for the same
		// arguments.
		assertFalse(server.method_3763(class_1934.field_9215, false, 25565));
		match.setStatus(MatchStatus.END);
		assertTrue(server.method_3763(class_1934.field_9215, false, 25565));
	}

	@Test
	void peacefulIsRefusedDuringTheMatch() {
		// While RUNNING the difficulty stays at field_5802; the same call after END sets
		// field_5801.
		server.method_3776(class_1267.field_5801, false);
		assertEquals(class_1267.field_5802, server.method_27728().difficulty);
		match.setStatus(MatchStatus.END);
		server.method_3776(class_1267.field_5801, false);
		assertEquals(class_1267.field_5801, server.method_27728().difficulty);
	}

	@Test
	void overStackedAndOverEnchantedStacksAreClearedAndLogged() {
		class_1799 hoe = new class_1799(class_1802.field_8609, 1);
		hoe.method_7978(class_1893.field_9118, 6);
		// Slot 0 gets 65 items, one more than the 64 put in slot 2; only slot 0 is cleared, so 64
		// is the largest count that passes.
		player.field_7514.field_7547.set(0, new class_1799(class_1802.field_22020, 65));
		// The hoe carries field_9118 at level 6 and is cleared after one tick as well.
		player.field_7514.field_7547.set(1, hoe);
		player.field_7514.field_7547.set(2, new class_1799(class_1802.field_22020, 64));
		// A single server tick is enough for the check to run over the whole inventory.
		server.method_3748(() -> true);
		assertTrue(player.field_7514.method_5438(0).method_7960());
		assertTrue(player.field_7514.method_5438(1).method_7960());
		assertEquals(64, player.field_7514.method_5438(2).method_7947());
		// The expected list has slot 0's entry before slot 1's, so the flags come out in slot
		// order.
		assertEquals(List.of("ILLEGAL_ITEM illegal_item netherite_ingot x65 stack 65", "ILLEGAL_ITEM illegal_item wooden_hoe x1 enchantment.minecraft.sharpness 6"), GameplayAntiCheat.FLAGS);
	}

	@Test
	void unattainableItemsAndSpawnEggsAreClearedAndLogged() {
		// The egg item is registered under cow_spawn_egg so the flag text can name it.
		class_1826 egg = class_2378.field_11142.register(new class_2960("minecraft", "cow_spawn_egg"), new class_1826());
		player.field_7514.field_7547.set(0, new class_1799(class_1802.field_8542, 1));
		// The stack is put at index 0 of field_7544 and read back as slot 40 through method_5438,
		// so that list is checked too and its slots are numbered from 40.
		player.field_7514.field_7544.set(0, new class_1799(egg, 1));
		server.method_3748(() -> true);
		assertTrue(player.field_7514.method_5438(0).method_7960());
		assertTrue(player.field_7514.method_5438(40).method_7960());
		assertEquals(List.of("UNATTAINABLE_ITEM unattainable bedrock x1", "UNATTAINABLE_ITEM unattainable cow_spawn_egg x1"), GameplayAntiCheat.FLAGS);
	}

	/**
	 * The frame is placed while the status is END so the placement is not reverted, and RUNNING is
	 * restored before the caller's checks begin.
	 */
	private class_2338 endPortalFrame() {
		class_2338 pos = new class_2338(20, 64, 20);
		match.setStatus(MatchStatus.END);
		overworld.method_8501(pos, class_2246.field_10398.method_9564());
		match.setStatus(MatchStatus.RUNNING);
		return pos;
	}

	@Test
	void portalsTheGameMakesAreKept() {
		class_3218 end = server.method_3847(class_1937.field_25181);
		class_2338 frame = endPortalFrame();
		// Each call from here down makes a portal through the game's own code: two in the
		// overworld, then the frame filled, then portals in the End.
		new class_2423.class_2424(overworld, new class_2338(10, 64, 10)).method_10363();
		overworld.portalForcer.method_8654(player);
		new class_1777().method_7884(new class_1838(overworld, frame));
		new class_2881(end).method_12518(true);
		new class_2881(end).method_12516(new class_2338(50, 75, 0));
		new class_2643(new class_2338(50, 75, 0)).method_11422(end);

		assertTrue(overworld.method_8320(new class_2338(11, 66, 10)).method_27852(class_2246.field_10316));
		assertTrue(overworld.method_8320(player.method_24515()).method_27852(class_2246.field_10316));
		assertTrue(overworld.method_8320(frame).method_11654(class_2333.field_10958));
		assertTrue(end.method_8320(new class_2338(0, 64, 0)).method_27852(class_2246.field_10027));
		assertTrue(end.method_8320(new class_2338(50, 75, 0)).method_27852(class_2246.field_10613));
		// The second gateway stands 1024 blocks further along x than the one at (50, 75, 0): 50 +
		// 1024 = 1074.
		assertTrue(end.method_8320(new class_2338(1074, 75, 0)).method_27852(class_2246.field_10613));
		// allowedPortalCreations ends at 0, so no allowance is left over once these calls return.
		assertEquals(0, GameplayAntiCheat.allowedPortalCreations);
	}

	@Test
	void portalsPlacedOtherwiseAreReverted() {
		class_2338 frame = endPortalFrame();
		class_2680 empty = overworld.method_8320(frame);
		// Setting field_10958 on the frame directly through method_8501 while RUNNING does not
		// stick; the read-back below is false.
		overworld.method_8501(frame, empty.method_11657(class_2333.field_10958, true));
		// A field_10316 block placed directly is removed too and reads back as field_10124.
		overworld.method_8501(new class_2338(5, 64, 5), class_2246.field_10316.method_9564());
		assertFalse(overworld.method_8320(frame).method_11654(class_2333.field_10958));
		assertTrue(overworld.method_8320(new class_2338(5, 64, 5)).method_27852(class_2246.field_10124));
	}
}

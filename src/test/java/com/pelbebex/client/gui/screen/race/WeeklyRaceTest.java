/*
 * Runs the weekly race flow on one shared client against the local server. It covers practice, a
 * played race with its seed, timer and heartbeat, the reset key, the game menu's limits, leaving,
 * and the result after the dragon. The tests run in @Order and each relies on the state the
 * previous one left; for example, test 3 resets the world that test 2 entered. This play() runs
 * frames without sleeping and fails after a minute of wall-clock time, unlike RankedMatchTest's
 * per-second frame budget.
 */
package com.pelbebex.client.gui.screen.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.Screens;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedMatchTest;
import com.pelbebex.client.gui.screen.match.LeaveRaceConfirmScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1132;
import net.minecraft.class_1267;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_442;
import net.minecraft.class_542;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WeeklyRaceTest {
	private static RankedServer server;
	private static class_310 client;

	@BeforeAll
	static void start() throws Exception {
		server = new RankedServer();
		client = new class_310(new class_542(new File("run"), "Robin"));
	}

	@AfterAll
	static void stop() {
		SocketInstance.getInstance().close();
		server.close();
	}

	/**
	 * Runs ticking frames until the condition holds, for at most a minute.
	 */
	private static void play(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 60_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) throw new AssertionError("not met in time");
			client.method_1523(true);
		}
	}

	/**
	 * Goes from the ranked home screen to the weekly race and clicks Play or Practice.
	 */
	private static void enterRace(String label) {
		// Always starts from a fresh ranked main screen whose parent is a new class_442, whatever
		// screen was open before.
		client.method_1507(new RankedMainScreen(new class_442(), false));
		// Play is waited on until enabled, and the race's button is waited on the same way after
		// Weekly Race.
		play(() -> Screens.widget("Play").field_22763);
		Screens.click("Play");
		Screens.click("Weekly Race");
		play(() -> Screens.widget(label).field_22763);
		Screens.click(label);
	}

	private static void press(int key) {
		// Sends a press and then a release through the keyboard handler, so each call is one full
		// keystroke.
		client.field_1774.method_1466(0L, key, 0, GLFW.GLFW_PRESS, 0);
		client.field_1774.method_1466(0L, key, 0, GLFW.GLFW_RELEASE, 0);
	}

	private static boolean racePlaying() {
		// Returns false both when no race is set and when a race is set but not playing.
		return PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false);
	}

	@Test
	@Order(1)
	void practiceShowsItsBannerUntilItsWorldIsLeft() {
		enterRace("Practice");
		// Practice sets a race that is practicing without counting as playing.
		assertTrue(PelbeBexClient.getCurrentRace().map(WeeklyRace::isPracticing).orElse(false));
		assertFalse(racePlaying());
		play(() -> client.field_1772.drawn.stream().anyMatch(text -> text.startsWith("Practice")));
		press(GLFW.GLFW_KEY_ESCAPE);
		// Leaving the world from the pause menu clears the practice race directly, with no
		// confirmation, unlike the played race in test 4.
		Screens.click("menu.returnToMenu");
		assertTrue(PelbeBexClient.getCurrentRace().isEmpty());
	}

	@Test
	@Order(2)
	void playedRaceRunsInTheServersSeedWithTimerAndHeartbeat() throws Exception {
		enterRace("Play");
		// Fetches the current race from the server's HTTP API at the host in the pelbebex.server
		// system property. The seed it reports must be the seed the client's world uses.
		JsonObject race = JsonParser.parseString(HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(HttpRequest.newBuilder(URI.create("http://" + System.getProperty("pelbebex.server") + "/api/races/current")).build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().getAsJsonObject("data");
		assertTrue(racePlaying());
		assertEquals(race.get("seed").getAsLong(), client.method_1576().method_27728().seed);
		// The timer must track the race world and not be completed yet.
		assertEquals(WorldCreator.getInstance().getWorldName(), InGameTimer.getInstance().getWorldName());
		assertFalse(InGameTimer.getInstance().isCompleted());
		assertSame(null, client.field_1755);
		// The heartbeats received so far are counted, so the wait needs at least one new "r"
		// message after entering.
		int heartbeats = server.received("r").size();
		play(() -> server.received("r").size() > heartbeats);
	}

	@Test
	@Order(3)
	void resetKeyMakesTheRaceWorldAgain() {
		class_1132 before = client.method_1576();
		// The right-bracket key resets the world: the new server must differ from the old one yet
		// keep the same seed.
		press(GLFW.GLFW_KEY_RIGHT_BRACKET);
		play(() -> client.method_1576() != null && client.method_1576() != before);
		assertEquals(before.method_27728().seed, client.method_1576().method_27728().seed);
	}

	@Test
	@Order(4)
	void gameMenuBlocksLanAndPeacefulResetsAndLeaves() {
		class_1132 before = client.method_1576();
		// Asking for field_5801 must leave the difficulty at field_5802, and the LAN call must
		// return false.
		before.method_3776(class_1267.field_5801, false);
		assertEquals(class_1267.field_5802, before.method_27728().difficulty);
		assertFalse(before.method_3763(class_1934.field_9215, false, 25565));
		press(GLFW.GLFW_KEY_ESCAPE);
		assertInstanceOf(class_433.class, client.field_1755);
		// The pause menu's LAN button is disabled during a race.
		assertFalse(Screens.widget("menu.shareToLan").field_22763);
		play(() -> Screens.widget("Reset World").field_22763);
		// Reset World is clicked twice before a new world is awaited.
		Screens.click("Reset World");
		Screens.click("Reset World");
		play(() -> client.method_1576() != null && client.method_1576() != before);
		press(GLFW.GLFW_KEY_ESCAPE);
		Screens.click("menu.returnToMenu");
		// Returning to the menu from a played race asks for confirmation first.
		assertInstanceOf(LeaveRaceConfirmScreen.class, client.field_1755);
		Screens.click("Leave Race");
		assertInstanceOf(class_442.class, client.field_1755);
		assertTrue(PelbeBexClient.getCurrentRace().isEmpty());
		assertSame(null, client.method_1576());
	}

	@Test
	@Order(5)
	void exitPortalAfterTheDragonShowsTheRunsTimeAndRefusesTheResetKey() {
		enterRace("Play");
		// Reuses the dragon kill from RankedMatchTest; the race's result screen must open from it.
		RankedMatchTest.killTheDragonAboveTheExitPortal(client);
		play(() -> client.field_1755 instanceof RaceResultScreen);
		assertTrue(client.field_1772.drawn.stream().anyMatch(text -> text.startsWith("Your time: ")));
		class_1132 world = client.method_1576();
		// The reset key is pressed after the result and one frame is run; the same server must
		// still be in place.
		press(GLFW.GLFW_KEY_RIGHT_BRACKET);
		client.method_1523(true);
		assertSame(world, client.method_1576());
		// Done must close the race and its world and land on the title screen.
		Screens.click("Done");
		assertTrue(PelbeBexClient.getCurrentRace().isEmpty());
		assertSame(null, client.method_1576());
		assertInstanceOf(class_442.class, client.field_1755);
	}
}

/*
 * Drives the class_433 screen that Escape opens during an online match against a local
 * RankedServer, and checks the match buttons on it: pause, the quit row and the draw vote. start
 * builds one client, turns on the casual bot queue option and logs in, and stop closes the client
 * socket before the server. All tests share the static client and server and the global online
 * match held by PelbeBexClient, so they run in @Order. Tests 0 and 1 clear the match and the
 * screen when done, while test 2 leaves its queued bot match running for test 3 to forfeit.
 */
package com.pelbebex.client.mixin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.Screens;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.match.ForfeitMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.File;
import java.util.List;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_433;
import net.minecraft.class_542;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MixinGameMenuScreenTest {
	/**
	 * Opponent in every match this class builds or asks the server for.
	 */
	private static final OnlinePlayer KIM = OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Kim\"}");
	private static RankedServer server;
	private static class_310 client;

	@BeforeAll
	static void start() throws Exception {
		server = new RankedServer();
		client = new class_310(new class_542(new File("run"), "Sam"));
		// BOT_QUEUE_CASUAL is set before any test runs, so the CASUAL queue in test 2 is matched
		// with the bot whose uuid test 3 expects as the winner.
		SpeedRunOption.setOption(RankedOptions.BOT_QUEUE_CASUAL, true);
		RankedServer.login();
	}

	@AfterAll
	static void stop() {
		SocketInstance.getInstance().close();
		server.close();
	}

	/**
	 * Builds a RUNNING match of the local player and the opponent with the given host (null for
	 * none), replay key "key" and an empty MatchOption parsed from "{}".
	 */
	private static OnlineMatch running(MatchType type, OnlinePlayer host) {
		OnlineMatch match = new OnlineMatch(type, null, List.of(PelbeBexClient.LOCAL_PLAYER, KIM), host, Set.of(), "key", 2, null, PelbeBexClient.GSON.fromJson("{}", MatchOption.class), null);
		match.setStatus(MatchStatus.RUNNING);
		return match;
	}

	/**
	 * Makes the match current, opens a fresh class_433 and runs one method_1523 step so its
	 * widgets exist. It then picks the first widget whose field_22761 equals the open screen's
	 * field_22790 / 4 + 104, which is the quit row. For example, 240 gives 60 + 104 = 164.
	 * orElseThrow fails the test if no widget sits on that row.
	 */
	private static class_339 quitButton(OnlineMatch match) {
		PelbeBexClient.setOnlineMatch(match);
		client.method_1507(new class_433());
		client.method_1523(false);
		return Screens.widgets().stream().filter(button -> button.field_22761 == client.field_1755.field_22790 / 4 + 104).findFirst().orElseThrow();
	}

	/**
	 * Ticks frames until the open screen's button of that label is enabled.
	 */
	private static void tickUntilEnabled(String label) {
		// Stops after 400 frames even if the button never turns on, so the click or assertion that
		// follows reports the failure, not this loop.
		for (int frame = 0; frame < 400 && !Screens.widget(label).field_22763; frame++) client.method_1523(true);
	}

	@Test
	@Order(0)
	void roomPushedWithThePlayerAsHostLetsThePlayerPauseTheMatch() throws Exception {
		String me = PelbeBexClient.GSON.toJson(PelbeBexClient.LOCAL_PLAYER);
		// Pushes a PRIVATE room whose host is the local player, written with the same GSON form as
		// the players list.
		server.emit("p$match", "{\"type\":\"PRIVATE\",\"players\":[" + me + "," + PelbeBexClient.GSON.toJson(KIM) + "],\"host\":" + me + ",\"replayKey\":\"key\",\"option\":{}}", 0);
		// The push opens MatchRoomScreen, which is closed again so that Escape below starts from
		// no open screen.
		RankedServer.await(() -> client.field_1755 instanceof MatchRoomScreen);
		client.method_1507(null);
		client.field_1774.method_1466(0L, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
		// The pause button starts inactive and only turns on after some frames.
		tickUntilEnabled("Pause Match");
		Screens.click("Pause Match");
		RankedServer.await(() -> server.received("p$pause").size() == 1);
		// The first argument of the first p$pause packet is true.
		assertTrue(server.received("p$pause").get(0).get(0).getAsBoolean());
		PelbeBexClient.setOnlineMatch(null);
		client.method_1507(null);
	}

	@Test
	@Order(1)
	void quitButtonTakesTheFirstRuleThatApplies() {
		// First rule: with behaviors blocked, the quit button reads "-" and is inactive, before
		// any other rule is checked.
		OnlineMatch blocked = running(MatchType.RANKED, null);
		blocked.setBlockBehaviors(true);
		class_339 quit = quitButton(blocked);
		assertEquals("-", quit.method_25369().getString());
		assertFalse(quit.field_22763);
		// A running RANKED match with no forfeit offers Forfeit Match.
		assertEquals("Forfeit Match", quitButton(running(MatchType.RANKED, null)).method_25369().getString());
		// The host of a PRIVATE match who has forfeited gets End Match, and a separate Leave Room
		// button is still visible.
		OnlineMatch hosted = running(MatchType.PRIVATE, PelbeBexClient.LOCAL_PLAYER);
		hosted.getLocalData().setForfeit(true);
		assertEquals("End Match", quitButton(hosted).method_25369().getString());
		assertTrue(Screens.widget("Leave Room").field_22764);
		// A player who has forfeited a PRIVATE match that someone else hosts gets Leave Room on
		// the quit row instead.
		OnlineMatch forfeited = running(MatchType.PRIVATE, KIM);
		forfeited.getLocalData().setForfeit(true);
		assertEquals("Leave Room", quitButton(forfeited).method_25369().getString());
		// After a forfeit in a RANKED match the button is inactive, and it stays inactive once the
		// status is END.
		OnlineMatch lost = running(MatchType.RANKED, KIM);
		lost.getLocalData().setForfeit(true);
		assertFalse(quitButton(lost).field_22763);
		lost.setStatus(MatchStatus.END);
		assertFalse(quitButton(lost).field_22763);
		assertFalse(client.field_1755.method_25421(), "an ended match is not paused");
		PelbeBexClient.setOnlineMatch(null);
		client.method_1507(null);
	}

	@Test
	@Order(2)
	void drawVoteIsSentShownInAToastAndWaitsForTheOpponent() throws Exception {
		// Queues CASUAL with the current queue flag. Because BOT_QUEUE_CASUAL is set in start, the
		// server pairs the player with the bot.
		SocketInstance.getInstance().emit("p$queue", "CASUAL", RankedOptions.getQueueFlag().getFlagValue());
		// Waits for a running match with no screen open, so the Escape below opens class_433
		// directly.
		RankedServer.await(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false) && client.field_1755 == null);
		OnlineMatch match = PelbeBexClient.getOnlineMatch().orElseThrow();
		match.setDrawVoteTimer(0);
		client.field_1774.method_1466(0L, GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
		assertInstanceOf(class_433.class, client.field_1755);
		assertFalse(Screens.widget("Vote Draw").field_22763, "locked for the first second");
		tickUntilEnabled("Vote Draw");
		Screens.click("Vote Draw");
		RankedServer.await(match::isVoteStarted);
		assertEquals(1, server.received("p$vote").get(0).get(0).getAsInt());
		String toast = "You offered a draw; waiting for your opponent";
		// One frame is run so that the toast is drawn and recorded in field_1772.drawn.
		client.method_1523(false);
		assertTrue(client.field_1772.drawn.contains(toast));
		// Once the toast is gone, Vote Draw stays inactive because the vote is still started.
		RankedServer.await(() -> !client.field_1772.drawn.contains(toast));
		assertFalse(Screens.widget("Vote Draw").field_22763);
	}

	@Test
	@Order(3)
	void forfeitEndsTheRunAndTheServerGivesTheMatchToTheOpponent() throws Exception {
		// Uses the bot match that test 2 left running.
		OnlineMatch match = PelbeBexClient.getOnlineMatch().orElseThrow();
		// The first click opens ForfeitMatchConfirmScreen, and the second click hits that screen's
		// own Forfeit Match button, which confirms and closes every screen.
		Screens.click("Forfeit Match");
		assertInstanceOf(ForfeitMatchConfirmScreen.class, client.field_1755);
		Screens.click("Forfeit Match");
		assertNull(client.field_1755);
		assertTrue(match.getLocalData().hasForfeit());
		// The server answers the single p$forfeit with a result naming the bot as the winner.
		RankedServer.await(() -> match.getResult() != null);
		assertEquals(OnlinePlayer.BOT_PLAYER.getUUID(), match.getResult().getWinner());
		assertEquals(1, server.received("p$forfeit").size());
	}
}

/*
 * Drives one real client against a local ranked server through a whole session: the transition
 * overlay, the title screen, queueing, a casual match against the bot, a disconnect, ranked
 * matches and the profile. The tests run in their @Order and share the static client and server.
 * Each test starts on the screen and match state that the previous test left, so running one alone
 * or reordering them breaks the chain. The helpers advance the game frame by frame and wait on
 * conditions. The dragon helper is public so the weekly race tests can reuse it.
 */
package com.pelbebex.client.gui.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.Screens;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.gui.RankedTransitionOverlay;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRankUpScreen;
import com.pelbebex.client.gui.screen.match.MatchRoomScreen;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.ServerTaskClearer;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.class_1109;
import net.minecraft.class_1132;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1510;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_442;
import net.minecraft.class_542;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class RankedMatchTest {
	/**
	 * Opened once for the whole class; its received() log grows across tests, which is why later
	 * tests count p$complete messages cumulatively.
	 */
	private static RankedServer server;
	private static class_310 client;

	@BeforeAll
	static void start() throws Exception {
		server = new RankedServer();
		client = new class_310(new class_542(new File("run"), "Alex"));
		// Options are set before any test so that the overlay, the HUD text and the bot fallback
		// for casual queues behave as the later assertions expect.
		SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.DEFAULT);
		SpeedRunOption.setOption(RankedOptions.TOGGLE_INFO_GUI, true);
		SpeedRunOption.setOption(RankedOptions.SHOW_HUD_PROGRESS, LiveMatchHud.ProgressFilter.DEFAULT);
		SpeedRunOption.setOption(RankedOptions.BOT_QUEUE_CASUAL, true);
		SpeedRunOption.setOption(RankedOptions.BOT_QUEUE_CASUAL_LEVEL, BotDifficulty.NORMAL);
	}

	@AfterAll
	static void stop() {
		SocketInstance.getInstance().close();
		server.close();
	}

	/**
	 * Runs frames of one tick each, 20 a second, until the condition holds.
	 */
	private static void play(int seconds, BooleanSupplier condition) throws InterruptedException {
		// The loop stops as soon as the condition holds, so at most seconds × 20 frames run. For
		// example, play(3, …) allows 60 frames, about 3 s with the 50 ms sleep. The final assert
		// reports a timeout rather than letting the test go on with the condition false.
		for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
			client.method_1523(true);
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean(), "not met in " + seconds + " s");
	}

	/**
	 * Clicks the button with that label once the open screen has it enabled.
	 */
	private static void click(String label) throws InterruptedException {
		// Only enabled widgets whose rendered text equals the label exactly count, so a disabled
		// or differently worded button is waited on, not clicked.
		Predicate<class_339> enabled = button -> button.field_22763 && button.method_25369().getString().equals(label);
		// Waits up to 20 s for a screen to be open with such a widget; the click below runs only
		// once one exists.
		play(20, () -> client.field_1755 != null && Screens.widgets().stream().anyMatch(enabled));
		class_339 button = Screens.widgets().stream().filter(enabled).findFirst().orElseThrow();
		// Clicks one pixel inside the button's top-left corner; the assert fails with the label if
		// the screen reports the click as unhandled.
		assertTrue(client.field_1755.method_25402(button.field_22760 + 1, button.field_22761 + 1, 0), label);
	}

	private static boolean played(class_1109 sound) {
		// Compares sound ids only, so the volume and pitch of the given instance don't matter;
		// only sounds still in the playing list count.
		return client.method_1483().playing.stream().anyMatch(each -> each.method_4775().equals(sound.method_4775()));
	}

	@Test
	@Order(1)
	void transitionCallsBackOnceBetweenItsTwoHalves() throws Exception {
		AtomicInteger calls = new AtomicInteger();
		// The callback only counts its calls, so the assert below proves it fired exactly once
		// across both halves of the transition.
		RankedTransitionOverlay overlay = new RankedTransitionOverlay(transition -> calls.incrementAndGet(), true);
		client.method_18502(overlay);
		overlay.fadeIn();
		// The overlay is done once the client has cleared it, which must happen within 60 frames.
		play(3, () -> client.field_18175 == null);
		assertEquals(1, calls.get());
		// Both sounds are built at volume 1 and pitch 2, but played() matches them by id alone.
		assertTrue(played(class_1109.method_4757(class_3417.field_14561, 1f, 2f)) && played(class_1109.method_4757(class_3417.field_14641, 1f, 2f)));
	}

	@Test
	@Order(2)
	void titleScreenLeadsToTheRankedMainScreen() throws Exception {
		// The window title must already carry the suffix before any ranked screen opens.
		assertTrue(client.method_22683().title.startsWith("Minecraft 1.16.1 - "), "suffixed");
		client.method_1507(new class_442());
		click("Ranked");
		// Waits for the main screen to be open with the overlay gone, then separately for the
		// socket to connect.
		play(3, () -> client.field_1755 instanceof RankedMainScreen && client.field_18175 == null);
		play(20, () -> SocketInstance.getInstance().isConnected());
	}

	@Test
	@Order(3)
	void cancelQueueChordLeavesABackgroundQueue() throws Exception {
		play(1, () -> true);
		click("Play");
		click("Ranked Match");
		click("Join Queue");
		// Back must not cancel the queue: the queue is confirmed present first, then the hint
		// drawn after Back names the chord that leaves it.
		play(20, () -> PelbeBexClient.getCurrentQueue().isPresent());
		click("Back");
		play(1, () -> client.field_1772.drawn.contains("Still in queue; press key.keyboard.341+key.keyboard.90 to leave it"));
		// Holds the same two key codes the hint names and asks the key bindings to match them;
		// HELD is cleared right after so no later input sees them as held.
		class_3675.HELD.addAll(List.of(341, 90));
		assertTrue(RankedKeyBindings.pressMatching(null));
		class_3675.HELD.clear();
		play(20, () -> PelbeBexClient.getCurrentQueue().isEmpty());
		// Exactly one cancel message must reach the server.
		assertEquals(1, server.received("p$cancel_queue").size());
	}

	@Test
	@Order(4)
	void casualQueueMeetsTheBotInAMatchWithItsOwnWorld() throws Exception {
		// Starts from the screen that Back led to in the previous test.
		click("Casual Match");
		click("Join Queue");
		play(20, () -> client.field_1755 instanceof MatchRoomScreen);
		OnlineMatch match = PelbeBexClient.getOnlineMatch().orElseThrow();
		// Start() enabled BOT_QUEUE_CASUAL, and the bot must be among the players.
		assertTrue(match.getPlayers().contains(OnlinePlayer.BOT_PLAYER));
		play(20, () -> match.getStatus() == MatchStatus.COUNTDOWN);
		// During the countdown the integrated server already runs the match world, whose
		// properties must carry the brand and the name WorldCreator chose.
		assertTrue(client.method_1576().method_27728().brands.contains("pelbebex"));
		assertEquals(WorldCreator.getInstance().getWorldName(), client.method_1576().method_27728().method_27432());
	}

	@Test
	@Order(5)
	void runningMatchShowsTheBotsSplitOnTheHud() throws Exception {
		OnlineMatch match = PelbeBexClient.getOnlineMatch().orElseThrow();
		// RUNNING with no screen open means the countdown screen has closed and play has begun.
		play(20, () -> match.getStatus() == MatchStatus.RUNNING && client.field_1755 == null);
		play(20, () -> match.getPlayLog(OnlinePlayer.BOT_PLAYER).getSplitTime(MatchSplit.ENTER_NETHER) != null);
		// The HUD line only has to start with "Nether 0:0", so the bot's exact split time is not
		// pinned down.
		play(1, () -> client.field_1772.drawn.stream().anyMatch(text -> text.startsWith("Nether 0:0")));
		assertTrue(client.field_1772.drawn.contains("Bot"));
	}

	/**
	 * The player waits in the end where the exit portal opens and kills the dragon, out of the
	 * player's chunk, with one hit, whose death opens the portal.
	 */
	public static class_3222 killTheDragonAboveTheExitPortal(class_310 client) {
		// Takes the first player from the integrated server's player list, the local client's
		// player.
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		class_3218 end = client.method_1576().method_3847(class_1937.field_25181);
		player.method_5731(end);
		player.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
		class_1510 dragon = class_1299.field_6116.method_5883(end);
		// At 64.5, 70, 64.5 the dragon is in chunk 4, 4 (64 / 16), while the player at 0.5, 64,
		// 0.5 is in chunk 0, 0. This keeps the dragon out of the player's chunk, as the Javadoc
		// requires.
		dragon.method_5808(64.5, 70.0, 64.5, 0.0F, 0.0F);
		end.method_8649(dragon);
		// The damage goes to the head part with a damage source built from the player, so the kill
		// is credited to the player; 200 is the single hit.
		dragon.method_6816(dragon.head, class_1282.method_5532(player), 200.0F);
		return player;
	}

	/**
	 * Goes through the portal once the dragon's death has opened it.
	 */
	private static void winThroughTheExitPortal() {
		class_3222 player = killTheDragonAboveTheExitPortal(client);
		// Runs frames without sleeping, at most 2000, until the player has left the end; the timer
		// must then report completion.
		for (int frame = 0; frame < 2000 && player.method_14220().method_27983() == class_1937.field_25181; frame++) client.method_1523(true);
		assertTrue(InGameTimer.getInstance().isCompleted());
	}

	@Test
	@Order(6)
	void goingThroughTheExitPortalAfterTheDragonWinsAndOpensTheResult() throws Exception {
		// Kept because the client's server reference is null once the match ends, yet the stopped
		// flag still has to be read from that server.
		class_1132 world = client.method_1576();
		winThroughTheExitPortal();
		// Waits for the first completion message of the session.
		play(10, () -> server.received("p$complete").size() == 1);
		play(30, () -> client.field_1755 instanceof MatchBattleScreen screen && screen.getResult() != null);
		assertEquals(PelbeBexClient.LOCAL_PLAYER.getUUID(), ((MatchBattleScreen) client.field_1755).getResult().getWinner());
		// The elo must still be 1000 after a casual win.
		assertEquals(1000, PelbeBexClient.LOCAL_PLAYER.getEloRate(), "a casual win leaves the elo");
		assertNull(client.method_1576());
		assertTrue(((ServerTaskClearer) world).ranked$hasStop(), "the world left is stopped for good");
		assertTrue(PelbeBexClient.getOnlineMatch().isEmpty());
	}

	@Test
	@Order(7)
	void disconnectInAMatchReturnsToTheRankedMainScreen() throws Exception {
		click("Join Queue");
		play(20, () -> client.field_1755 instanceof MatchRoomScreen);
		// The server-side kick ends the match from outside; the client must fall back to the
		// ranked main screen and drop the match.
		server.control("kick", "username", "Alex");
		play(20, () -> client.field_1755 instanceof RankedMainScreen);
		assertTrue(PelbeBexClient.getOnlineMatch().isEmpty());
	}

	@Test
	@Order(8)
	void rankedQueueMeetsTheBotAfterAWait() throws Exception {
		// Back leaves the ranked main screen the previous test ended on, and Ranked re-enters it
		// before queueing for a ranked match.
		click("Back");
		click("Ranked");
		click("Play");
		click("Ranked Match");
		click("Join Queue");
		// Allows 30 s rather than 20, since the bot joins a ranked queue only after a wait.
		play(30, () -> client.field_1755 instanceof MatchRoomScreen);
		OnlineMatch match = PelbeBexClient.getOnlineMatch().orElseThrow();
		assertEquals(MatchType.RANKED, match.getType());
		assertTrue(match.getPlayers().contains(OnlinePlayer.BOT_PLAYER));
	}

	@Test
	@Order(9)
	void rankedRunWonInNetheriteArmourHoldingAGoldenAppleAfterAOneHitDragonFlagsThem() throws Exception {
		OnlineMatch match = PelbeBexClient.getOnlineMatch().orElseThrow();
		play(30, () -> match.getStatus() == MatchStatus.RUNNING && client.field_1755 == null);
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		// The two items are equipped before the win so that they show up in the completion
		// message.
		player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_22027, 1));
		player.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8367, 1));
		winThroughTheExitPortal();
		// This is the second completion of the session; test 6 sent the first.
		play(10, () -> server.received("p$complete").size() == 2);
		// The flags are the second value of the second completion message, compared as a whole int
		// against 0b11001.
		assertEquals(0b11001, server.received("p$complete").get(1).get(1).getAsInt(), "dragon hit of 180 or more, armour worn, netherite, golden apple");
	}

	@Test
	@Order(10)
	void rankedWinFromBelowATierRanksUpAndTheProfileShowsTheNewElo() throws Exception {
		// Sets the player's elo on the server to 890 before queueing. The profile then expects
		// 910, a gain of 20 that must open the rank-up screen.
		server.control("elo", "username", "Alex", "eloRate", 890);
		click("Join Queue");
		play(30, () -> PelbeBexClient.getOnlineMatch().filter(match -> match.getStatus() == MatchStatus.RUNNING).isPresent() && client.field_1755 == null);
		winThroughTheExitPortal();
		play(30, () -> client.field_1755 instanceof MatchRankUpScreen);
		click("Done");
		click("Back");
		click("Profile");
		// The profile text must show the new rate together with its tier name.
		play(10, () -> client.field_1772.drawn.contains("Elo 910 - Gold"));
	}
}

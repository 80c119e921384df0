/*
 * Plays a whole casual match against a bot through the real screens against a local RankedServer,
 * then watches its replay. Options are set so the queue offers an easy casual bot and the replay
 * tutorial is skipped; menus are clicked through Screens, and every wait goes through play, which
 * runs client frames at 20 per second for up to 30 s. The local player walks until its recording
 * passes the bot's Nether split, is moved to the Nether and walks past its own split; completing
 * the timer brings the result screen, and Watch Replay opens the ReplayScreen. There the splits
 * menu seeks to each split, Align puts both Nether splits on the bot's tick, and two Escapes lead
 * back to the same result screen.
 */
package com.pelbebex.client.anticheat.replay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedServer;
import com.pelbebex.client.Screens;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1937;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_433;
import net.minecraft.class_442;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MatchReplayTest {
	@Test
	void aBotMatchSendsLiveFramesAndItsReplayListsAndAlignsBothNetherSplitsAndQuitsBackToTheResult() throws Exception {
		try (RankedServer server = new RankedServer()) {
			class_310 client = new class_310(new class_542(new File("run"), "Splits"));
			SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.DEFAULT);
			SpeedRunOption.setOption(RankedOptions.BOT_QUEUE_CASUAL, true);
			SpeedRunOption.setOption(RankedOptions.BOT_QUEUE_CASUAL_LEVEL, BotDifficulty.EASY);
			ReplaySettings.setTutorialSeen(true);
			client.method_1507(new class_442());
			Screens.click("Ranked");
			// Waits for a widget whose field_22763 is set and whose text is exactly Play before
			// clicking it.
			play(() -> Screens.widgets().stream().anyMatch(widget -> widget.field_22763 && widget.method_25369().getString().equals("Play")));
			Screens.click("Play");
			Screens.click("Casual Match");
			Screens.click("Join Queue");
			// Waits until the current match reports RUNNING; an absent match counts as not yet.
			play(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING).orElse(false));
			OnlineMatch match = PelbeBexClient.getOnlineMatch().orElseThrow();
			// The room's replay was made anew at START_GEN; its frames still go out.
			play(() -> !server.received("p$replay").isEmpty());
			// The player walks on past the bot's split, so the recording spans it.
			class_3222 player = client.method_1576().method_3760().method_14571().get(0);
			// Each frame moves the player 0.1 along x. Split times are in ms, so time / 50 is a
			// tick; the loop stops once the recording is more than 5 ticks past the split, e.g. a
			// split at 30000 ms is tick 600 and the wait ends at tick 606.
			play(() -> {
				player.method_5808(player.method_23317() + 0.1, player.method_23318(), player.method_23321(), 0.0F, 0.0F);
				Long time = match.getPlayLog(OnlinePlayer.BOT_PLAYER).getSplitTime(MatchSplit.ENTER_NETHER);
				return time != null && match.getReplay().getPersonalPlayerTracker().getCurrentTicks() > time / 50L + 5;
			});
			// The same ms-to-tick division, truncated by the int cast, gives the tick the replay
			// should seek to.
			int splitTick = (int) (match.getPlayLog(OnlinePlayer.BOT_PLAYER).getSplitTime(MatchSplit.ENTER_NETHER) / 50L);
			// Then it goes into the Nether, which the server reads from its frames, and walks on there.
			OnlinePlayer self = match.getPlayer(PelbeBexClient.LOCAL_PLAYER.getUUIDString()).orElseThrow();
			player.method_5731(client.method_1576().method_3847(class_1937.field_25180));
			// Read right after the move, to be compared later with the split tick the server
			// derives from the frames.
			int enteredTick = match.getReplay().getPersonalPlayerTracker().getCurrentTicks();
			play(() -> {
				player.method_5808(player.method_23317() + 0.1, player.method_23318(), player.method_23321(), 0.0F, 0.0F);
				Long time = match.getPlayLog(self).getSplitTime(MatchSplit.ENTER_NETHER);
				return time != null && match.getReplay().getPersonalPlayerTracker().getCurrentTicks() > time / 50L + 5;
			});

			// Completing the timer ends the run; the wait then needs both the result on screen and
			// a saved replay that holds the bot's play log.
			InGameTimer.getInstance().complete();
			play(() -> client.field_1755 instanceof MatchBattleScreen screen && screen.getResult() != null
					&& ReplayManager.getLastSavedReplay().playLogs().containsKey(OnlinePlayer.BOT_PLAYER.getUUID()));
			MatchBattleScreen result = (MatchBattleScreen) client.field_1755;
			result.method_25423(client, result.field_22789, result.field_22790);
			Screens.click("Watch Replay");
			// Waits until loading is done and the ReplayScreen is shown; pausing then keeps the
			// current tick fixed, so it changes only by seeking.
			play(() -> PelbeBexClient.getReplayProcessor().map(processor -> !processor.isLoading()).orElse(false) && client.field_1755 instanceof ReplayScreen);
			ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElseThrow();
			processor.setPaused(true);

			ReplayScreen screen = (ReplayScreen) client.field_1755;
			int[] splits = screen.getAnchorBounds(ReplayTutorial.Anchor.SPLITS);
			// Clicks 3 px inside the splits anchor's corner; method_1523(false) renders one frame
			// so the drawn text can be checked.
			screen.method_25402(splits[0] + 3, splits[1] + 3, 0);
			client.method_1523(false);
			assertTrue(client.field_1772.drawn.contains(new class_2588("projectelo.split.enter_nether").getString()), client.field_1772.drawn.toString());
			// The bot's column is the second, its Nether the first row.
			int[] grid = screen.getMenuBounds(ReplayTutorial.Menu.SPLITS);
			// x is 3 + 64 + 2 + 58 + 5 = 132 from the grid's left, in the second column, and y is
			// 3 + 16 + 3 = 22, in the first row.
			screen.method_25402(grid[0] + 3 + 64 + 2 + 58 + 5, grid[1] + 3 + 16 + 3, 0);
			play(() -> processor.getCurrentTicks() == splitTick);
			// The player's Nether, in the first column, is the tick where it went in.
			screen.method_25402(splits[0] + 3, splits[1] + 3, 0);
			// x is 3 + 64 + 2 + 5 = 74, in the first column, on the same row.
			screen.method_25402(grid[0] + 3 + 64 + 2 + 5, grid[1] + 3 + 16 + 3, 0);
			int selfTick = (int) (match.getPlayLog(self).getSplitTime(MatchSplit.ENTER_NETHER) / 50L);
			play(() -> processor.getCurrentTicks() == selfTick);
			// The split tick the server reads from the frames may differ from the tick recorded at
			// the move by at most 10.
			assertTrue(Math.abs(selfTick - enteredTick) <= 10, selfTick + " against " + enteredTick);

			// Both players reached the Nether, so Align offers it; chosen, both reach it at the bot's tick.
			int[] align = screen.getAnchorBounds(ReplayTutorial.Anchor.ALIGN);
			screen.method_25402(align[0] + 3, align[1] + 3, 0);
			int[] panel = screen.getMenuBounds(ReplayTutorial.Menu.ALIGN);
			// The first click in the align panel, at y offset 3 + 12 + 8 = 23, must leave the
			// Nether split's label drawn, which the check after the next frame confirms.
			screen.method_25402(panel[0] + 80, panel[1] + 3 + 12 + 8, 0);
			client.method_1523(false);
			assertTrue(client.field_1772.drawn.contains(new class_2588("projectelo.split.enter_nether").getString()), client.field_1772.drawn.toString());
			// The second click, 20 px lower at y offset 43, chooses the Nether split for
			// alignment.
			screen.method_25402(panel[0] + 80, panel[1] + 3 + 12 + 20 + 8, 0);
			assertEquals(MatchSplit.ENTER_NETHER, processor.getAlignment());
			// Both players' Nether splits now report the bot's tick.
			assertEquals(List.of(splitTick, splitTick), processor.getSplits().stream().filter(split -> split.split() == MatchSplit.ENTER_NETHER).map(ReplaySplit::tick).toList());

			// Escape closes the align panel, and again opens the game menu.
			client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
			client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0);
			assertInstanceOf(class_433.class, client.field_1755);
			Screens.click(new class_2588("menu.returnToMenu").getString());
			// Returning to the menu brings back the very result screen object, with the integrated
			// server gone and no replay processor left.
			assertSame(result, client.field_1755);
			assertNull(client.method_1576());
			assertTrue(PelbeBexClient.getReplayProcessor().isEmpty());
			assertEquals(result, ReplayManager.LAST_REPLAY_SCREEN);
		} finally {
			// Runs even when an assertion fails, so the client's socket is always closed.
			SocketInstance.getInstance().close();
		}
	}

	/**
	 * Runs frames of one tick each, 20 a second as the game keeps them, until the condition holds.
	 */
	private static void play(BooleanSupplier condition) throws InterruptedException {
		// next is an absolute schedule: each step adds 50 ms and sleeps only the time left, so a
		// slow frame does not push later ones back, and Math.max keeps the sleep at 0 when behind.
		long next = System.currentTimeMillis();
		// 600 steps of 50 ms give the 30 s named in the failure message.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			class_310.method_1551().method_1523(true);
			next += 50;
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		assertTrue(condition.getAsBoolean(), "not met in 30 s");
	}
}

/*
 * Unit tests of an OnlineMatch built directly, without a server. They cover vote backoff and vote
 * type, permission to forfeit and reset, the time limit after a completion, stats parsing, replay
 * frames on disk, and a finish where the first result wins. match() builds a two-player match of
 * ME and OPPONENT with the key "secret" and parses its options from a JSON string, so each test
 * sets only the option fields it needs.
 */
package com.pelbebex.client.info.match.online;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OnlineMatchTest {
	private static final OnlinePlayer ME = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\"}");
	private static final OnlinePlayer OPPONENT = OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Them\"}");
	private static class_310 client;

	@BeforeAll
	static void start() {
		client = new class_310(new class_542(new File("run"), "Me"));
		// ME is made the local player, which finishAppliesTheFirstResultOnly relies on for the
		// "You Won!" title.
		PelbeBexClient.LOCAL_PLAYER = ME;
	}

	private static OnlineMatch match(MatchType type, String option) {
		return new OnlineMatch(type, null, List.of(ME, OPPONENT), null, Set.of(), "secret", 2, null, PelbeBexClient.GSON.fromJson(option, MatchOption.class), null);
	}

	@Test
	void voteBackOffDoublesWithEachTry() {
		OnlineMatch match = match(MatchType.RANKED, "{}");
		match.setLastVoteTime(1000L);
		// With no tries the next vote time equals the last one, 1000. One try adds 30 s (31000)
		// and three tries add 120 s (121000), consistent with a wait of 30, 60 and then 120 s as
		// it doubles per try.
		assertEquals(1000L, match.getNextVoteAvailableTime());
		match.addVoteTryCount();
		assertEquals(31000L, match.getNextVoteAvailableTime());
		match.addVoteTryCount();
		match.addVoteTryCount();
		assertEquals(121000L, match.getNextVoteAvailableTime());
	}

	@Test
	void voteTypeTurnsToDrawAfterTheDrawVoteTime() {
		OnlineMatch match = match(MatchType.RANKED, "{}");
		match.setStartTime(System.currentTimeMillis());
		// A match that has just started gives vote type 0, one started 271 s ago gives 1, and
		// setSeed gives -1.
		assertEquals(0, match.getVoteType());
		match.setStartTime(System.currentTimeMillis() - 271_000L);
		assertEquals(1, match.getVoteType());
		assertEquals(-1, match(MatchType.RANKED, "{\"setSeed\":true}").getVoteType());
	}

	@Test
	void forfeitAndResetFollowTheFlagsOptionsAndCompletion() {
		// Flag 1 forbids forfeiting whatever the options say.
		assertFalse(match(MatchType.RANKED, "{\"flag\":1}").canForfeit());
		OnlineMatch match = match(MatchType.RANKED, "{}");
		assertTrue(match.canForfeit());
		SpeedRunOption.setOption(RankedOptions.DISABLE_FORFEIT_BUTTON, true);
		// The option disables forfeit for ranked matches, but a private match still allows it.
		assertFalse(match.canForfeit());
		assertTrue(match(MatchType.PRIVATE, "{}").canForfeit());
		// The option is switched back so that later tests see the default.
		SpeedRunOption.setOption(RankedOptions.DISABLE_FORFEIT_BUTTON, false);

		// Flag 2 forbids world resets. Completing the match forbids them too, unless the
		// scout_route mode allows multiple completions.
		assertFalse(match(MatchType.RANKED, "{\"flag\":2}").canResetWorld());
		assertTrue(match.canResetWorld());
		match.getLocalData().setCompleted(true);
		assertFalse(match.canResetWorld());
		OnlineMatch scout = match(MatchType.RANKED, "{\"gameMode\":\"scout_route\",\"gameModeData\":{\"allowMultipleCompletions\":true}}");
		scout.getLocalData().setCompleted(true);
		assertTrue(scout.canResetWorld());
		assertFalse(scout.isGameplayInteractable(), "scouting blocks gameplay");
	}

	@Test
	void timeLimitTightensAfterTheFirstCompletion() {
		OnlineMatch match = match(MatchType.RANKED, "{\"timeLimit\":600,\"timeAttack\":120}");
		// timeLimit is given in seconds: 600 becomes 600_000 ms.
		assertEquals(600_000L, match.getTimeLimit());
		match.updateSplit(OPPONENT, MatchSplit.COMPLETE_MATCH, 300_000L);
		match.updateSplit(ME, MatchSplit.COMPLETE_MATCH, 350_000L);
		// The first completion, at 300_000 ms, cuts the limit to 300_000 plus 120 s of timeAttack,
		// which is 420_000. The later completion at 350_000 does not move it.
		assertEquals(420_000L, match.getTimeLimit());
		assertEquals(300_000L, match.getPlayLog(OPPONENT).getCompletion());
	}

	@Test
	void statsKeepTheirPositions() {
		OnlineMatch match = match(MatchType.RANKED, "{}");
		match.updateStats(OPPONENT, "3:x:7");
		// Stats are split on ':'. A non-number keeps its position as 0, and an index past the end
		// also reads 0.
		assertEquals(List.of(3, 0, 7), match.getPlayLog(OPPONENT).getExtraStats());
		assertEquals(0, match.getPlayLog(OPPONENT).getExtraStat(5));
	}

	@Test
	void replayFramesAreWrittenToTheReplayFile() throws Exception {
		OnlineMatch match = match(MatchType.RANKED, "{}");
		byte[] timeline = { 1, 2, 3 };
		// 16 bytes of the opponent's UUID followed by the 3-byte timeline make 19 bytes, sealed
		// with the same key the match was built with.
		ByteBuffer plain = ByteBuffer.allocate(19).putLong(OPPONENT.getUUID().getMostSignificantBits()).putLong(OPPONENT.getUUID().getLeastSignificantBits()).put(timeline);
		ByteBuffer sealed = ReplayManager.encodeByteBuffer("secret", plain.array(), true);
		byte[] frame = new byte[sealed.remaining()];
		sealed.get(frame);
		match.updateReplay(frame);
		match.closeReplayStream().cancel(false);

		// Polls for up to 2 s (100 × 20 ms) until the file holds the 4-byte length prefix plus the
		// frame.
		for (int i = 0; i < 100 && PelbeBexClient.TEMP_REPLAY_FILE.length() < frame.length + 4; i++) Thread.sleep(20);
		ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(PelbeBexClient.TEMP_REPLAY_FILE.toPath()));
		// The frame must be stored after its int length and match byte for byte.
		assertEquals(frame.length, file.getInt());
		byte[] written = new byte[frame.length];
		file.get(written);
		assertArrayEquals(frame, written);
	}

	@Test
	void finishAppliesTheFirstResultOnly() {
		OnlineMatch match = match(MatchType.RANKED, "{}");
		OnlineMatchResult win = PelbeBexClient.GSON.fromJson("{\"winner\":\"11111111111111111111111111111111\",\"finalTime\":600000}", OnlineMatchResult.class);
		match.finish(win);
		// The second, empty result must be ignored, so the first one stays the match's result.
		match.finish(PelbeBexClient.GSON.fromJson("{}", OnlineMatchResult.class));
		assertSame(win, match.getResult());
		assertEquals(MatchStatus.END, match.getStatus());
		assertTrue(match.shouldBlockBehaviors());
		// One frame lets the HUD show the title. A finalTime of 600000 ms reads as 10:00.000, and
		// the winner's UUID is ME's.
		client.method_1523(false);
		assertEquals("You Won!", client.field_1705.title.getString());
		assertEquals("Winner: Me (10:00.000)", client.field_1705.subtitle.getString());
	}
}

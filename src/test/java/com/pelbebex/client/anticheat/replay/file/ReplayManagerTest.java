/*
 * Round-trips a replay through ReplayManager. A Replay gets a personal tracker filled over 5000
 * ticks and one opponent with a single timeline. It is written to run/replay.bin under the local
 * player's UUID, read back with the same key, and compared tracker by tracker. assertSameTimeLines
 * compares tick keys, per-tick list sizes and each timeline's toBytes output, so equality means
 * identical serialized bytes. Reading the same file with another key must throw
 * GeneralSecurityException.
 */
package com.pelbebex.client.anticheat.replay.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonZeroTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class ReplayManagerTest {
	private static final OnlinePlayer ME = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\"}");
	private static final OnlinePlayer THEM = OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Them\"}");

	@Test
	void aWrittenReplayReadsBackOnlyWithItsKey() throws Exception {
		// The constructed client is discarded; it is built only for its side effects before any
		// Replay exists.
		new class_310(new class_542(new File("run"), "Me"));
		Replay replay = new Replay("key");
		replay.addOpponentPlayer(THEM);
		PersonalPlayerTracker tracker = replay.getPersonalPlayerTracker();
		for (int tick = 0; tick < 5000; tick++) {
			// Health cycles through tick % 20, so values run 0 to 19 (for example tick 4999 gives
			// 19), with air fixed at -1, filling 5000 consecutive ticks.
			tracker.addTimeLine(PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE.getBuilder().setHealth(tick % 20).setAir(-1).build());
			tracker.increaseTick();
		}
		OpponentPlayerTracker opponent = replay.getOpponentPlayerTracker(THEM.getUUID()).orElseThrow();
		// The opponent's timeline is placed straight at tick 40 instead of advancing a tick
		// counter as the personal tracker does.
		opponent.addTimeLine(40, DragonZeroTimeLine.DragonZeroTimeLineFactory.INSTANCE.getBuilder().setReached(12.5F, 20, new class_243(1, 2, 3), false).build());

		File file = new File("run/replay.bin");
		ReplayManager.writeReplay(replay, ME.getUUID(), file);
		Map<UUID, OpponentPlayerTracker> read = ReplayManager.readReplay(file, "key");

		// Copying the keys into a list makes the order part of the check: the writer's UUID must
		// come first and the opponent's second.
		assertEquals(List.of(ME.getUUID(), THEM.getUUID()), List.copyOf(read.keySet()));
		assertSameTimeLines(tracker.getTimeLines(), read.get(ME.getUUID()).getTimeLines());
		assertSameTimeLines(opponent.getTimeLines(), read.get(THEM.getUUID()).getTimeLines());
		// The file itself is unchanged, so this failure can only come from the key.
		assertThrows(GeneralSecurityException.class, () -> ReplayManager.readReplay(file, "other"));
	}

	/**
	 * Timelines are compared through their serialized bytes, not equals, so any field that toBytes
	 * writes must survive the round trip.
	 */
	private static void assertSameTimeLines(NavigableMap<Integer, List<TimeLine<?>>> expected, NavigableMap<Integer, List<TimeLine<?>>> actual) {
		assertEquals(expected.keySet(), actual.keySet());
		expected.forEach((tick, timeLines) -> {
			assertEquals(timeLines.size(), actual.get(tick).size());
			for (int i = 0; i < timeLines.size(); i++) assertArrayEquals(timeLines.get(i).toBytes().array(), actual.get(tick).get(i).toBytes().array());
		});
	}
}

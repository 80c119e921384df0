/*
 * Checks that live spectating applies an opponent's sealed frames as they arrive. The local player
 * is made a spectator, a match is started against THEM, a world is created, and the match's replay
 * is handed to ReplayProcessor.spectate before any frame is sent. Each loop pass encodes one
 * position frame, seals it with the match key and THEM's id, feeds it to the match and runs one
 * client frame. The opponent's tracker must then stand at tick 3, with its ghost present in the
 * client's world at the last sent position.
 */
package com.pelbebex.client.anticheat.replay.playback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.world.WorldCreator;

import java.io.File;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class LiveSpectateTest {
	private static final OnlinePlayer THEM = OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Them\"}");

	@Test
	void aLiveFrameOfAnOpponentMovesItsGhost() throws Exception {
		class_310 client = new class_310(new class_542(new File("run"), "Me"));
		PelbeBexClient.LOCAL_PLAYER = OnlinePlayer.of("{\"uuid\":\"11111111111111111111111111111111\",\"nickname\":\"Me\",\"spectator\":true}");
		// The same "key" is passed to sealFrame below, so frames are sealed with the key the match
		// was started with.
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER, THEM);
		WorldCreator.getInstance().createWorld(8L);
		ReplayProcessor.spectate(match.getReplay());
		assertTrue(ReplayProcessor.isLiveSpectating());

		for (int tick = 0; tick < 3; tick++) {
			// Tick n carries x = 10.5 + n, so ticks 0, 1 and 2 send 10.5, 11.5 and 12.5; the last
			// is the x checked at the end.
			byte[] frame = TimeLineType.write(tick, PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setPosition(new class_243(10.5 + tick, 66, 3.5)).build());
			match.updateReplay(ReplayManager.sealFrame("key", THEM.getUUID(), frame));
			client.method_1523(true);
		}
		OpponentPlayerTracker opponent = match.getReplay().getOpponentPlayerTracker(THEM.getUUID()).orElseThrow();
		// Three frames at ticks 0 to 2 are expected to leave the tracker at 3, one past the last
		// frame's tick.
		assertEquals(3, opponent.getCurrentTicks());
		class_1297 ghost = opponent.getReplayPlayerTracker().getEntityTracker().getTarget();
		// Finding the ghost by its entity id in the world held by field_1687 shows it was added to
		// that world, not only kept by the tracker.
		assertSame(ghost, client.field_1687.method_8469(ghost.method_5628()));
		assertEquals(12.5, ghost.method_23317(), 1e-4);
	}
}

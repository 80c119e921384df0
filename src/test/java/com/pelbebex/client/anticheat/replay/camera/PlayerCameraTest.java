/*
 * Records 40 ticks of the local player walking 0.5 blocks along x each tick and, for every
 * recorded tick, adds a position at (-tick, 70, 9.5) to THEM's opponent tracker, then watches the
 * replay. The camera mode cycles through next() from FREE_CAM to a player camera, to THIRD_PERSON
 * and back to FREE_CAM. In the player camera the camera entity is the focused player's replay
 * entity with the view at its eyes; in third person the view sits
 * ReplayCameraValue.getShownDistance() from field_1724's eyes.
 */
package com.pelbebex.client.anticheat.replay.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class PlayerCameraTest {
	private static final OnlinePlayer THEM = OnlinePlayer.of("{\"uuid\":\"22222222222222222222222222222222\",\"nickname\":\"Them\"}");

	@Test
	void modesCycleAndThePlayerCameraFollowsTheFocusedPlayer() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER, THEM);
		// The opponent's x mirrors the recorded tick, e.g. tick 12 puts it at x = -12; the check
		// after the frames below relies on this.
		Recording.run(client, match, 5L, 40, i -> new class_243(i * 0.5, 65, 0.5)).keySet().forEach(tick -> match.getReplay().getOpponentPlayerTracker(THEM.getUUID()).orElseThrow()
				.addTimeLine(tick, PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setPosition(new class_243(-tick, 70, 9.5)).build()));
		ReplayProcessor processor = Recording.watch(client, match);
		ReplayPlayback playback = new ProcessorReplayPlayback(processor);
		Recording.frame(client);

		assertEquals(CameraMode.FREE_CAM, playback.getCameraMode());
		assertSame(client.field_1724, client.method_1560());
		playback.setCameraMode(playback.getCameraMode().next());
		// Right after switching, the camera entity is the local player's replay entity, before any
		// focus is set.
		assertSame(entityOf(processor, PelbeBexClient.LOCAL_PLAYER.getUUID()), client.method_1560());
		playback.setFocusedPlayer(THEM.getUUID());
		class_1297 them = entityOf(processor, THEM.getUUID());
		assertSame(them, client.method_1560());
		for (int i = 0; i < 3; i++) {
			Recording.frame(client);
			// The eye point is the entity's position raised by method_5751; the camera must sit
			// exactly there, checked over three frames so it stays true while playback moves on.
			assertEquals(them.method_19538().method_1031(0, them.method_5751(), 0).method_1022(client.field_1773.method_19418().method_19326()), 0.0, 1e-9, "at their eyes");
		}
		// The opponent's x equals minus the current tick, to within 1e-4, so the entity follows
		// the timelines added above.
		assertEquals(-processor.getCurrentTicks(), them.method_23317(), 1e-4);

		playback.setCameraMode(playback.getCameraMode().next());
		assertEquals(CameraMode.THIRD_PERSON, playback.getCameraMode());
		assertSame(client.field_1724, client.method_1560());
		Recording.frame(client);
		// The distance from field_1724's eyes to the camera must equal the shown distance within
		// 1e-6.
		assertEquals(ReplayCameraValue.getShownDistance(), client.field_1724.method_19538().method_1031(0, client.field_1724.method_5751(), 0).method_1022(client.field_1773.method_19418().method_19326()), 1e-6, "behind the player");
		playback.setCameraMode(playback.getCameraMode().next());
		assertEquals(CameraMode.FREE_CAM, playback.getCameraMode());
	}

	private static class_1297 entityOf(ReplayProcessor processor, UUID player) {
		// Finds the active tracker with that UUID and returns its entity target; orElseThrow fails
		// if that player has no active tracker.
		return processor.getActiveTrackers().stream().filter(tracker -> tracker.getUuid().equals(player)).findFirst().map(OpponentPlayerTracker::getReplayPlayerTracker).orElseThrow().getEntityTracker().getTarget();
	}
}

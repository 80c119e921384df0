/*
 * Drives a recorded run through ProcessorReplayPlayback to check pausing, speed steps and
 * fixed-size seeks. Recording.run records 260 ticks in which x grows by 0.5 a tick, and
 * Recording.watch opens the replay. Each Recording.frame call advances playback by the current
 * speed, so tick counts after a known number of frames show the effective rate. Seeks are checked
 * against the recorded positions and against the start of the timeline.
 */
package com.pelbebex.client.anticheat.replay.playback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.NavigableMap;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class PlaybackControlsTest {
	@Test
	void pauseSpeedStepsAndSeeksOfFiveSeconds() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		// x = i * 0.5, so each recorded tick has a distinct x that a seek can be checked against.
		NavigableMap<Integer, class_243> recorded = Recording.run(client, match, 3L, 260, i -> new class_243(i * 0.5, 65, 0.5));
		ReplayProcessor processor = Recording.watch(client, match);
		ReplayPlayback playback = new ProcessorReplayPlayback(processor);
		int start = playback.getCurrentTicks();

		playback.togglePlayPause();
		for (int i = 0; i < 3; i++) Recording.frame(client);
		assertEquals(start, playback.getCurrentTicks(), "paused");
		playback.togglePlayPause();
		// One step up from the starting speed is expected to be double speed: one frame then moves
		// two ticks, from start to start + 2.
		playback.setPlaybackSpeed((float) ReplaySpeeds.step(playback.getPlaybackSpeed(), 1));
		Recording.frame(client);
		assertEquals(start + 2, playback.getCurrentTicks(), "twice as fast");
		// Two steps down from double speed are expected to be half speed: four frames move two
		// ticks, from start + 2 to start + 4.
		playback.setPlaybackSpeed((float) ReplaySpeeds.step(ReplaySpeeds.step(playback.getPlaybackSpeed(), -1), -1));
		for (int i = 0; i < 4; i++) Recording.frame(client);
		assertEquals(start + 4, playback.getCurrentTicks(), "half as fast");

		// Pausing before the seek keeps the next frame from moving past the target, so the tick
		// lands on it exactly.
		playback.togglePlayPause();
		ReplayControls.seek(playback, ReplayControls.SEEK_TICKS);
		Recording.frame(client);
		// From start + 4, one forward seek must reach start + 104, so SEEK_TICKS covers 100 ticks.
		assertEquals(start + 104, playback.getCurrentTicks());
		class_243 player = processor.getFocusedTracker().orElseThrow().getReplayPlayerTracker().getEntityTracker().getTarget().method_19538();
		// floorEntry takes the last recorded position at or before the tick, which is the one
		// playback should show.
		assertEquals(recorded.floorEntry(start + 104).getValue().field_1352, player.field_1352, 1e-4);
		ReplayControls.seek(playback, -ReplayControls.SEEK_TICKS);
		Recording.frame(client);
		assertEquals(start + 4, playback.getCurrentTicks());
		player = processor.getFocusedTracker().orElseThrow().getReplayPlayerTracker().getEntityTracker().getTarget().method_19538();
		assertEquals(recorded.floorEntry(start + 4).getValue().field_1352, player.field_1352, 1e-4);
		// Seeking back 100 ticks from start + 4 would go below the first tick, so playback is
		// clamped to start.
		ReplayControls.seek(playback, -ReplayControls.SEEK_TICKS);
		Recording.frame(client);
		assertEquals(start, playback.getCurrentTicks(), "held at the start");
	}
}

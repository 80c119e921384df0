/*
 * Follows a run from recording to playback through the result screen. A 30-tick run is recorded
 * and the personal tracker stops tracking, so the replay is complete before it is saved. A result
 * screen built from an empty result is then opened, and its "Watch Replay" button is clicked by
 * position. The processor loads on its own, so the test waits on isLoading. Each of 25 frames must
 * put the focused replay player at the recorded x and z for the current tick.
 */
package com.pelbebex.client.anticheat.replay.playback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class ReplayPlaybackTest {
	@Test
	@SuppressWarnings("unchecked")
	void aRecordedRunWatchedFromTheResultPutsThePlayerWhereItWas() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		// x rises by 0.25 a tick while z cycles with i % 7, so z repeats every seven ticks: i = 8
		// gives -1.5, the same as i = 1.
		NavigableMap<Integer, class_243> recorded = Recording.run(client, match, 9L, 30, i -> new class_243(3.5 + i * 0.25, 65, -2.5 + i % 7));
		// Tracking is stopped before saving so that the saved replay holds the whole run.
		match.getReplay().getPersonalPlayerTracker().stopTracking();
		ReplayManager.saveReplay(match.getReplay(), Map.of());

		// An empty JSON object is enough to build the screen; only its buttons are used.
		MatchBattleScreen result = new MatchBattleScreen(null, MatchType.CASUAL, PelbeBexClient.GSON.fromJson("{}", OnlineMatchResult.class), null);
		client.method_1507(result);
		// The button list is read by reflection from the field field_22791 of class_437 to find
		// the one labelled "Watch Replay".
		Field buttons = class_437.class.getDeclaredField("field_22791");
		buttons.setAccessible(true);
		class_339 watch = ((List<class_339>) buttons.get(result)).stream().filter(button -> button.method_25369().getString().equals("Watch Replay")).findFirst().orElseThrow();
		// The click lands one pixel inside the button's top-left corner, so it hits the button
		// whatever its size.
		assertTrue(result.method_25402(watch.field_22760 + 1, watch.field_22761 + 1, 0));
		// The result screen is remembered so that the replay can return to it.
		assertEquals(result, ReplayManager.LAST_REPLAY_SCREEN);

		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElseThrow();
		assertTrue(ReplayProcessor.isReplaying());
		while (processor.isLoading()) Thread.sleep(10);
		assertEquals(recorded.firstKey(), processor.getCurrentTicks());
		for (int i = 0; i < 25; i++) {
			Recording.frame(client);
			ReplayPlayerEntity player = processor.getFocusedTracker().orElseThrow().getReplayPlayerTracker().getEntityTracker().getTarget();
			// floorEntry picks the latest recorded position at or before the current tick.
			class_243 expected = recorded.floorEntry(processor.getCurrentTicks()).getValue();
			assertInstanceOf(ReplayPlayerEntity.class, client.field_1687.method_8469(player.method_5628()));
			assertEquals(expected.field_1352, player.method_23317(), 1e-4);
			assertEquals(expected.field_1350, player.method_23321(), 1e-4);
		}
		// One tick is played per frame, so 25 frames end 25 ticks past the first recorded tick.
		assertEquals(recorded.firstKey() + 25, processor.getCurrentTicks());
	}
}

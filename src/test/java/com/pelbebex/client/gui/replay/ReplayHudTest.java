/*
 * Records short matches, plays them back and checks the text that the MINIMAL replay row draws
 * into field_1772.drawn. Each test follows the same order: Recording.client, Recording.start,
 * Recording.run to record ticks with a position for each index, Recording.watch to get the
 * ReplayProcessor, then Recording.frame to draw. State such as pause or speed is set before the
 * checked frame so that frame shows it.
 */
package com.pelbebex.client.gui.replay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.utils.TimeFormat;

import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3917;

import org.junit.jupiter.api.Test;

class ReplayHudTest {
	@Test
	void theMinimalRowShowsTheTimeAndTheSpeed() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 3L, 100, i -> new class_243(0.5, 65, 0.5));
		ReplayProcessor processor = Recording.watch(client, match);
		// A frame is drawn before pausing, and the pause then holds getCurrentTicks steady so the
		// time text formatted below matches what was drawn.
		Recording.frame(client);
		processor.setPaused(true);
		processor.setPlaybackSpeed(2.0F);
		ReplayUi.setMode(ReplayUi.Mode.MINIMAL);

		Recording.frame(client);
		// The row shows the current time and the timeline end, both formatted by
		// TimeFormat.signedFromTicks, and shows speed 2.0 as "2x".
		assertTrue(client.field_1772.drawn.contains(TimeFormat.signedFromTicks(processor.getCurrentTicks())), client.field_1772.drawn.toString());
		assertTrue(client.field_1772.drawn.contains("2x"), client.field_1772.drawn.toString());
		assertTrue(client.field_1772.drawn.contains(TimeFormat.signedFromTicks(processor.getTimelineEnd())));
	}

	@Test
	void playingPastAPlayersWorldChangeNoticesIt() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 5L, 10, i -> new class_243(0.5, 65, 0.5));
		// After recording, the first player in the list is moved to the level held by
		// class_1937.field_25180, and method_1574 then runs ten more times.
		client.method_1576().method_3760().method_14571().get(0).method_5731(client.method_1576().method_3847(class_1937.field_25180));
		for (int tick = 0; tick < 10; tick++) client.method_1574();
		Recording.watch(client, match);
		ReplayUi.setMode(ReplayUi.Mode.MINIMAL);
		boolean noticed = false;
		// Draws up to 20 frames until the row names the new level, because the change lies later
		// in the timeline than the first frame.
		for (int frame = 0; frame < 20 && !noticed; frame++) {
			Recording.frame(client);
			noticed = client.field_1772.drawn.contains("Me: Nether");
		}
		assertTrue(noticed);
	}

	@Test
	void theFocusedPlayersRecordedEffectShowsWithItsTimeLeft() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		// firstKey of the map that run returns is the recording's first tick; the effect is given
		// at index 0, which is that tick.
		int start = Recording.run(client, match, 3L, 40, i -> {
			if (i == 0) client.method_1576().method_3760().method_14571().get(0).method_6092(new class_1293(class_1294.field_5904, 6000, 1));
			return new class_243(0.5, 65, 0.5);
		}).firstKey();
		ReplayProcessor processor = Recording.watch(client, match);
		Recording.frame(client);
		processor.setPaused(true);
		ReplayUi.setMode(ReplayUi.Mode.MINIMAL);
		Recording.frame(client);
		// Time left is the 6000 duration minus the ticks since start: paused at start + 30 it is
		// 5970, formatted by class_1292.method_5577 with factor 1.0.
		assertTrue(client.field_1772.drawn.contains(class_1292.method_5577(new class_1293(class_1294.field_5904, 6000 - processor.getCurrentTicks() + start, 1), 1.0F)), client.field_1772.drawn.toString());
	}

	@Test
	void aPlayerWithAChestOpenShowsWhatTheyAreUsing() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 3L, 40, i -> {
			// At index 0 the first player opens a class_1703 of type class_3917.field_17326, an
			// empty anonymous subclass, which the row should report as a chest.
			if (i == 0) client.method_1576().method_3760().method_14571().get(0).method_17355((syncId, inventory, player) -> new class_1703(class_3917.field_17326, syncId) {
			});
			return new class_243(0.5, 65, 0.5);
		});
		Recording.watch(client, match).setPaused(true);
		ReplayUi.setMode(ReplayUi.Mode.MINIMAL);
		Recording.frame(client);
		assertTrue(client.field_1772.drawn.contains("Using a chest"), client.field_1772.drawn.toString());
	}
}

package com.pelbebex.client.gui.replay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.utils.TimeFormat;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class ReplayHudTest {
	@Test
	void theMinimalRowShowsTheTimeAndTheSpeed() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 3L, 100, i -> new class_243(0.5, 65, 0.5));
		ReplayProcessor processor = Recording.watch(client, match);
		Recording.frame(client);
		processor.setPaused(true);
		processor.setPlaybackSpeed(2.0F);
		ReplayUi.setMode(ReplayUi.Mode.MINIMAL);

		Recording.frame(client);
		assertTrue(client.field_1772.drawn.contains(TimeFormat.signedFromTicks(processor.getCurrentTicks())), client.field_1772.drawn.toString());
		assertTrue(client.field_1772.drawn.contains("2x"), client.field_1772.drawn.toString());
		assertTrue(client.field_1772.drawn.contains(TimeFormat.signedFromTicks(processor.getTimelineEnd())));
	}
}

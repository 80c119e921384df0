package com.pelbebex.client.gui.replay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class ScrubbingTest {
	@Test
	void draggingTheTimeSliderScrubsUntilItIsReleased() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 2L, 200, i -> new class_243(i * 0.25, 65, 0.5));
		ReplayProcessor processor = Recording.watch(client, match);
		Recording.frame(client);
		ReplayScreen screen = assertInstanceOf(ReplayScreen.class, client.field_1755);
		processor.setPaused(true);
		int[] slider = screen.getAnchorBounds(ReplayTutorial.Anchor.TIMELINE);
		int y = slider[1] + slider[3] / 2;
		screen.method_25402(slider[0] + 2, y, 0);
		assertFalse(processor.isScrubbing(), "a click alone seeks");
		screen.method_25403(slider[0] + slider[2] / 2.0, y, 0, slider[2] / 2.0, 0);
		assertTrue(processor.isScrubbing());
		for (int frame = 0; frame < 100 && processor.isMoving(); frame++) Recording.frame(client);
		assertEquals((processor.getTimelineStart() + processor.getTimelineEnd()) / 2.0, processor.getCurrentTicks(), 2);
		screen.method_25406(slider[0] + slider[2] / 2.0, y, 0);
		assertFalse(processor.isScrubbing());
	}
}

/*
 * Checks that a press on the time slider only seeks, that moving the pointer while held turns on
 * scrubbing until release, and that dragging to the middle brings playback to the middle of the
 * timeline. Pointer events go through field_1729 in window pixels, so the slider's GUI bounds are
 * multiplied by the method_4495 scale.
 */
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
	void draggingTheTimeSliderWithTheMouseScrubsUntilItIsReleased() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 2L, 200, i -> new class_243(i * 0.25, 65, 0.5));
		ReplayProcessor processor = Recording.watch(client, match);
		Recording.frame(client);
		ReplayScreen screen = assertInstanceOf(ReplayScreen.class, client.field_1755);
		processor.setPaused(true);
		int[] slider = screen.getAnchorBounds(ReplayTutorial.Anchor.TIMELINE);
		double scale = client.method_22683().method_4495();
		// The slider's vertical middle, using integer division of its height.
		double y = (slider[1] + slider[3] / 2) * scale;
		client.field_1729.method_1600(0L, (slider[0] + 2) * scale, y);
		// Action 1 presses button 0 near the slider's left end; action 0 below releases it,
		// following the GLFW press and release values.
		client.field_1729.method_1601(0L, 0, 1, 0);
		assertFalse(processor.isScrubbing(), "a click alone seeks");
		client.field_1729.method_1600(0L, (slider[0] + slider[2] / 2.0) * scale, y);
		assertTrue(processor.isScrubbing());
		// Draws up to 100 frames until the processor stops moving toward the dragged time.
		for (int frame = 0; frame < 100 && processor.isMoving(); frame++) Recording.frame(client);
		// Halfway along the slider must land at the midpoint of the timeline start and end, within
		// 2 ticks.
		assertEquals((processor.getTimelineStart() + processor.getTimelineEnd()) / 2.0, processor.getCurrentTicks(), 2);
		client.field_1729.method_1601(0L, 0, 0, 0);
		assertFalse(processor.isScrubbing());
	}
}

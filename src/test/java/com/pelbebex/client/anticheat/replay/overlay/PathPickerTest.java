/*
 * Records the local player walking along z, then tests PathPicker during replay. start switches
 * the camera to FREE_CAM and hides the replay UI. Facing the recorded player with yaw 0 makes it
 * the target and sets method_5851 on it. pick toggles the target's trail on. Turning to yaw 180
 * clears the target and makes pick return false. A second pick on the same entity hides the trail,
 * and stop leaves the picker inactive.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class PathPickerTest {
	@Test
	void theEntityUnderTheCrosshairIsPickedAndItsTrailToggles() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		// The position function gives z = 10.5 + i * 0.1, for example 11.5 at i 10, so the
		// recorded path lies ahead of the spectator at z 0.5.
		Recording.run(client, match, 7L, 40, i -> new class_243(0.5, 65, 10.5 + i * 0.1));
		ReplayProcessor processor = Recording.watch(client, match);
		step(client);
		// The recorded player's replay entity is taken from the focused tracker after one step,
		// once playback has produced it.
		class_1297 player = processor.getFocusedTracker().orElseThrow().getReplayPlayerTracker().getEntityTracker().getTarget();

		PathPicker.start();
		assertEquals(CameraMode.FREE_CAM, PlayerCamera.getMode());
		assertEquals(ReplayUi.Mode.HIDDEN, ReplayUi.getMode());
		look(client, 0.0F);
		assertSame(player, PathPicker.getTarget());
		assertTrue(player.method_5851(), "glows");
		assertTrue(PathPicker.pick());
		// Two steps pass before the trail check, so frames rendered after the pick are the ones
		// inspected.
		step(client);
		step(client);
		assertTrue(trailDrawn(client), "trail shown");

		look(client, 180.0F);
		// Facing away leaves nothing under the crosshair, and the glow set on the previous target
		// is removed.
		assertNull(PathPicker.getTarget());
		assertFalse(player.method_5851(), "glow gone");
		assertFalse(PathPicker.pick());

		look(client, 0.0F);
		// Picking the same entity again toggles its trail off.
		assertTrue(PathPicker.pick());
		step(client);
		assertFalse(trailDrawn(client), "trail hidden");
		PathPicker.stop();
		assertFalse(PathPicker.isActive());
	}

	/**
	 * The spectator looks along z from in front of the recorded player, for a frame.
	 */
	private static void look(class_310 client, float yaw) throws InterruptedException {
		// The position is reset to 0.5, 65, 0.5 on every call, so only the yaw differs between the
		// 0 and 180 looks.
		client.field_1724.method_5808(0.5, 65, 0.5, yaw, 0.0F);
		step(client);
	}

	/**
	 * A frame after the replay's camera tick, which the client runs once the replay screen is in.
	 */
	private static void step(class_310 client) throws InterruptedException {
		// The camera tick runs first so the frame renders the camera's updated state.
		PlayerCamera.tick();
		Recording.frame(client);
	}

	/**
	 * Whether the frame holds lines along the recorded player's feet, which walk along z in line
	 * with the spectator's eyes.
	 */
	private static boolean trailDrawn(class_310 client) {
		class_243 camera = client.field_1773.method_19418().method_19326();
		// Vertices are camera-relative, as the y term shows. x is compared with 0 because the
		// camera and the path share x 0.5. y must be the feet height 65 minus the camera's y. z
		// above 9 keeps only points along the recorded path, which starts 10 ahead of the camera
		// at z 10.5.
		return client.method_1522().drawn.stream().anyMatch(vertex -> Math.abs(vertex[0]) < 1e-3 && Math.abs(vertex[1] - (65 - camera.field_1351)) < 1e-3 && vertex[2] > 9);
	}
}

/*
 * Records 10 ticks in the field_25179 world of seed 6, then 40 in field_25180 and 10 in
 * field_25181, and plays the recording back. With the follow setting toggled off, 30 frames leave
 * the watcher's world at field_25179; toggled on, the shown world moves to field_25180 and then
 * field_25181 while the same ReplayScreen stays open. In the End, the crystals at the spikes must
 * eventually carry the names ReplayDragonStats.towerName gives those spikes, in spike order.
 */
package com.pelbebex.client.anticheat.replay.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.Screens;
import com.pelbebex.client.anticheat.replay.Recording;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonStats;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.gui.replay.widget.SettingRowWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3310;
import net.minecraft.class_339;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FollowDimensionTest {
	@Test
	void theWatcherStaysWithTheSettingOffAndWithItOnFollowsThePlayerIntoTheNetherAndTheEndWhereTheCrystalsStand() throws Exception {
		class_310 client = Recording.client();
		OnlineMatch match = Recording.start("key", PelbeBexClient.LOCAL_PLAYER);
		Recording.run(client, match, 6L, 10, i -> new class_243(0.5, 65, 0.5));
		class_3222 player = client.method_1576().method_3760().method_14571().get(0);
		player.method_5731(client.method_1576().method_3847(class_1937.field_25180));
		// Each client tick here is recorded with the player in the new world.
		for (int tick = 0; tick < 40; tick++) client.method_1574();
		player.method_5731(client.method_1576().method_3847(class_1937.field_25181));
		for (int tick = 0; tick < 10; tick++) client.method_1574();
		ReplayProcessor processor = Recording.watch(client, match);
		Recording.frame(client);
		ReplayScreen screen = assertInstanceOf(ReplayScreen.class, client.field_1755);

		toggleFollowing(screen);
		// One toggle makes the setting false, so it starts out on.
		assertFalse(processor.isFollowDimension());
		for (int frame = 0; frame < 30; frame++) Recording.frame(client);
		assertEquals(class_1937.field_25179, client.field_1687.method_27983(), "stays with the setting off");

		toggleFollowing(screen);
		awaitWorld(client, class_1937.field_25180);
		assertSame(screen, client.field_1755);
		awaitWorld(client, class_1937.field_25181);
		assertSame(screen, client.field_1755);

		// There the ten crystals stand, each named after its tower.
		class_3218 end = client.method_1576().method_3847(class_1937.field_25181);
		List<String> towers = class_3310.method_14506(end).stream().map(ReplayDragonStats::towerName).toList();
		// Waits up to 200 frames for the crystal names to equal the tower names, compared as
		// ordered lists.
		for (int frame = 0; frame < 200 && !crystals(end).equals(towers); frame++) Recording.frame(client);
		assertEquals(towers, crystals(end));
	}

	private static List<String> crystals(class_3218 end) {
		// Collects the class_1511 entities inside each spike's method_13968 box, spike by spike,
		// so the names come out in the same order as the towers.
		return class_3310.method_14506(end).stream().flatMap(spike -> end.method_18467(class_1511.class, spike.method_13968()).stream()).map(crystal -> crystal.method_5477().getString()).toList();
	}

	/**
	 * Clicks the settings panel's row, and closes the panel.
	 */
	private static void toggleFollowing(ReplayScreen screen) throws ReflectiveOperationException {
		int[] settings = screen.getAnchorBounds(ReplayTutorial.Anchor.SETTINGS);
		screen.method_25402(settings[0] + 3, settings[1] + 3, 0);
		// label is private, so it is read through reflection; only rows with field_22764 set and
		// exactly this label are clicked.
		Field label = SettingRowWidget.class.getDeclaredField("label");
		label.setAccessible(true);
		for (class_339 widget : Screens.widgets()) {
			if (widget instanceof SettingRowWidget && widget.field_22764 && label.get(widget).equals("Follow Across Dimensions")) Screens.click(widget);
		}
		// Escape closes the panel so later frames and clicks reach the screen itself.
		screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
	}

	private static void awaitWorld(class_310 client, class_5321<class_1937> world) throws InterruptedException {
		// Up to 200 frames of at least 30 ms each are waited through before the world must match.
		for (int frame = 0; frame < 200 && client.field_1687.method_27983() != world; frame++) Recording.frame(client);
		assertEquals(world, client.field_1687.method_27983());
	}
}

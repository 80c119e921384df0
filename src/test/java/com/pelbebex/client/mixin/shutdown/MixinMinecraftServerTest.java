/*
 * Checks that ranked$stopAllTasks on an integrated server marks it stopped, stops it running and
 * drops tasks both queued before and sent after the call. A counter fed by two execute calls stays
 * at 0 even after a client step.
 */
package com.pelbebex.client.mixin.shutdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.world.ServerTaskClearer;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class MixinMinecraftServerTest {
	@Test
	void stopAllTasksStopsTheServerAndDropsItsTasks() {
		class_310 client = new class_310(new class_542(new File("run"), "Player"));
		class_1132 server = client.startIntegratedServer();
		AtomicInteger ran = new AtomicInteger();
		server.execute(ran::incrementAndGet);
		((ServerTaskClearer) server).ranked$stopAllTasks();
		assertTrue(((ServerTaskClearer) server).ranked$hasStop());
		assertFalse(server.method_3866(), "no longer running");
		// A task sent after the stop is dropped too, not only the ones queued before it.
		server.execute(ran::incrementAndGet);
		client.method_1574();
		assertFalse(server.method_20415(), "tasks no longer run");
		assertEquals(0, ran.get());
		server.method_29741();
	}
}

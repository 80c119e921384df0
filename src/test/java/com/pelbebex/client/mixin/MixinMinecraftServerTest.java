/*
 * Checks two behaviours of the integrated server: its last-tick timestamp is taken during a tick,
 * and a server icon of the wrong size does not stop the server from starting.
 */
package com.pelbebex.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.interf.AccessorMinecraftServerTick;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.minecraft.class_1132;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class MixinMinecraftServerTest {
	@Test
	void lastTickTimeIsStampedAtTheEndOfATick() throws InterruptedException {
		class_310 client = new class_310(new class_542(new File("run"), "Player"));
		class_1132 server = client.startIntegratedServer();
		long started = ((AccessorMinecraftServerTick) server).ranked$getLastTickTime();
		// The 20 ms pause makes the new stamp distinguishable from the one taken at start.
		Thread.sleep(20);
		long before = class_156.method_658();
		client.method_1574();
		long stamped = ((AccessorMinecraftServerTick) server).ranked$getLastTickTime();
		// The stamp must fall between the time read before method_1574 and the time read after it.
		assertTrue(stamped >= before && stamped <= class_156.method_658(), "stamped during the tick");
		assertTrue(stamped > started);
	}

	@Test
	void aWrongSizedIconDoesNotStopTheServer() throws Exception {
		// A separate run directory keeps the badly sized icon out of the shared "run" directory.
		File runDirectory = new File("run-icon");
		runDirectory.mkdirs();
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", new File(runDirectory, "server-icon.png"));
		class_1132 server = new class_310(new class_542(runDirectory, "Player")).startIntegratedServer();
		// With a 32×32 PNG as its icon, the server must still start and return 0 from method_3780.
		assertEquals(0, server.method_3780());
	}
}

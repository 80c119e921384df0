/*
 * Builds a client on the run directory and checks that the mod initialised: its folder exists, its
 * version reads 1.0.0 and the integrated server carries AccessorMinecraftServerTick.
 */
package com.pelbebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.interf.AccessorMinecraftServerTick;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.class_310;
import net.minecraft.class_542;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void clientStartsWithTheModLoaded() {
		class_310 client = new class_310(new class_542(new File("run"), "Player"));
		assertTrue(Files.isDirectory(PelbeBexClient.GLOBAL_PATH), "onInitializeClient ran");
		assertEquals("1.0.0", PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
		// Passes only if the server object has been given the mod's interface.
		assertInstanceOf(AccessorMinecraftServerTick.class, client.startIntegratedServer());
	}
}

package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's integrated server: the single-player server the client ticks.
 */
public class class_1132 extends MinecraftServer {
	public class_1132(class_310 client) {
		super(client.field_1697);
	}

	public class_1132(class_310 client, class_5219 saveProperties) {
		super(client.field_1697, saveProperties);
	}
}

package net.minecraft;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's integrated server: the single-player server the client ticks.
 */
public class class_1132 extends MinecraftServer {
	private int lanPort = -1;

	public class_1132(class_310 client) {
		super(client.field_1697);
	}

	public class_1132(class_310 client, class_5219 saveProperties) {
		super(client.field_1697, saveProperties);
	}

	public class_1132(class_310 client, class_5219 saveProperties, class_32.class_5143 session) {
		super(client.field_1697, saveProperties, session);
	}

	/**
	 * Opens the level to players on the local network, on that port.
	 */
	public boolean method_3763(class_1934 gameMode, boolean allowCommands, int port) {
		// Only the port is kept: nothing is opened and true is always returned.
		this.lanPort = port;
		return true;
	}

	/**
	 * Ticks as the server does.
	 */
	@Override
	public void method_3748(BooleanSupplier shouldKeepTicking) {
		super.method_3748(shouldKeepTicking);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's server play network handler. No client is connected to the stand-in's
 * server, so packets go nowhere; a teleport moves the player at once.
 */
public class class_3244 {
	private final class_3222 player;

	public class_3244(class_3222 player) {
		this.player = player;
	}

	public void method_14364(class_2596<?> packet) {
	}

	public void method_14363(double x, double y, double z, float yaw, float pitch) {
		player.method_5808(x, y, z, yaw, pitch);
	}
}

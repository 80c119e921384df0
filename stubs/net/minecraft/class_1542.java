package net.minecraft;

/**
 * Stand-in for Minecraft's item entity: a stack lying in the world.
 */
public class class_1542 extends class_1297 {
	private final class_1799 stack;

	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
		this.field_6002 = world;
		this.stack = stack;
		method_5814(x, y, z);
	}

	@Override
	public void method_5773() {
		// Only the base tick runs; Minecraft's item entity also falls and despawns.
		super.method_5773();
	}

	public class_1799 method_6983() {
		return stack;
	}
}

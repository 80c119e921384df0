package net.minecraft;

/**
 * Stand-in for Minecraft's boat.
 */
public class class_1690 extends class_1297 {
	/**
	 * Minecraft's boat has no constructor without arguments.
	 */
	public class_1690() {
	}

	public class_1690(class_1299<? extends class_1690> type, class_1937 world) {
		super(type, world);
	}
}

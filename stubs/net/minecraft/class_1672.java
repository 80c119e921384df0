package net.minecraft;

/**
 * Stand-in for Minecraft's eye of ender.
 */
public class class_1672 extends class_1297 {
	public class_1672() {
	}

	public class_1672(class_1299<? extends class_1672> type, class_1937 world) {
		super(type, world);
	}
}

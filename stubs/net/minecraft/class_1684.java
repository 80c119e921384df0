package net.minecraft;

/**
 * Stand-in for Minecraft's thrown item: a snowball, an ender pearl or a potion.
 */
public class class_1684 extends class_1676 {
	public class_1684(class_1299<? extends class_1684> type, class_1937 world) {
		super(type, world);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's item usage context: the block an item is used on.
 */
public class class_1838 {
	final class_1937 world;
	final class_2338 pos;

	public class_1838(class_1937 world, class_2338 pos) {
		this.world = world;
		this.pos = pos;
	}
}

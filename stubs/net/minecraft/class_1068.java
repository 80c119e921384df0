package net.minecraft;

/**
 * Stand-in for Minecraft's default skin helper.
 */
public class class_1068 {
	public static class_2960 method_4649() {
		return new class_2960("minecraft", "textures/entity/steve.png");
	}
}

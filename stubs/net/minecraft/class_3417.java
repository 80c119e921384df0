package net.minecraft;

/**
 * Stand-in for Minecraft's sound events: the ones the mod plays.
 */
public class class_3417 {
	public static final class_3414 field_14879 = register("field_14879");
	public static final class_3414 field_15008 = register("field_15008");
	public static final class_3414 field_15195 = register("field_15195");

	private static class_3414 register(String name) {
		return new class_3414(new class_2960("minecraft", name));
	}
}

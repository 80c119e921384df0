package net.minecraft;

import java.util.Random;

/**
 * Stand-in for Minecraft's spawn restrictions: the farm animals spawn on the ground, on a solid
 * block.
 */
public class class_1317 {
	public static class_1319 method_6159(class_1299<?> type) {
		return class_1319.ON_GROUND;
	}

	public static boolean method_20638(class_1299<?> type, class_1937 world, class_3730 reason, class_2338 pos, Random random) {
		// Every type gets this check; Minecraft's uses per-type predicates.
		return !world.method_8320(pos.method_10069(0, -1, 0)).method_27852(class_2246.field_10124);
	}

	public enum class_1319 {
		ON_GROUND
	}
}

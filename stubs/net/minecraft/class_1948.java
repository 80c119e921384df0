package net.minecraft;

/**
 * Stand-in for Minecraft's spawn helper: where a mob would stand in a column, and whether it can
 * stand there.
 */
public class class_1948 {
	public static class_2338 method_8658(class_1937 world, class_1299<?> type, int x, int z) {
		int y = 256;
		while (y > 0 && world.method_8320(new class_2338(x, y - 1, z)).method_27852(class_2246.field_10124)) y--;
		return new class_2338(x, y, z);
	}

	/**
	 * Ignores the location type, which Minecraft uses for water spawns.
	 */
	public static boolean method_8660(class_1317.class_1319 location, class_1937 world, class_2338 pos, class_1299<?> type) {
		return world.method_8320(pos).method_27852(class_2246.field_10124) && !world.method_8320(pos.method_10069(0, -1, 0)).method_27852(class_2246.field_10124);
	}
}

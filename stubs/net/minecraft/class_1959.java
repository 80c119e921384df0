package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's biome: a grassland where the four farm animals spawn, alike in weight,
 * in groups of two to four.
 */
public class class_1959 {
	private final List<class_1964> creatures = List.of(
			new class_1964(class_1299.field_6115, 10, 2, 4),
			new class_1964(class_1299.field_6093, 10, 2, 4),
			new class_1964(class_1299.field_6132, 10, 2, 4),
			new class_1964(class_1299.field_6085, 10, 2, 4));

	/**
	 * Ignores the group: Minecraft's biome gives each spawn group its own list.
	 */
	public List<class_1964> method_8700(class_1311 group) {
		return creatures;
	}

	public static class class_1964 extends class_3549.class_3550 {
		public final class_1299<?> field_9389;
		public final int field_9388;
		public final int field_9387;

		public class_1964(class_1299<?> type, int weight, int minGroupSize, int maxGroupSize) {
			super(weight);
			this.field_9389 = type;
			this.field_9388 = minGroupSize;
			this.field_9387 = maxGroupSize;
		}
	}
}

package net.minecraft;

import java.util.List;
import java.util.Random;

/**
 * Stand-in for Minecraft's weighted picker: picks an entry with a chance in proportion to its
 * weight.
 */
public class class_3549 {
	public static int method_15445(List<? extends class_3550> entries) {
		int sum = 0;
		for (class_3550 entry : entries) sum += entry.weight;
		return sum;
	}

	public static <T extends class_3550> T method_15446(Random random, List<T> entries) {
		int roll = random.nextInt(method_15445(entries));
		for (T entry : entries) {
			roll -= entry.weight;
			if (roll < 0) return entry;
		}
		throw new IllegalStateException("No entry picked");
	}

	public static class class_3550 {
		final int weight;

		public class_3550(int weight) {
			this.weight = weight;
		}
	}
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's end spike feature: ten obsidian spikes in a ring of 42 blocks around
 * the end's centre, 76 blocks high and 3 more for each one after.
 */
public class class_3310 {
	public static List<class_3181> method_14506(class_3218 world) {
		List<class_3181> spikes = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			double angle = 2.0 * Math.PI * i / 10;
			// Sizes follow the spike's order here, where Minecraft shuffles the ten sizes with the
			// world seed.
			spikes.add(new class_3181((int) Math.floor(42.0 * Math.cos(angle)), (int) Math.floor(42.0 * Math.sin(angle)), 2 + i / 3, 76 + 3 * i));
		}
		return spikes;
	}

	public static class class_3181 {
		private final int centerX;
		private final int centerZ;
		private final int radius;
		private final int height;

		public class_3181(int centerX, int centerZ, int radius, int height) {
			this.centerX = centerX;
			this.centerZ = centerZ;
			this.radius = radius;
			this.height = height;
		}

		public int method_13966() {
			return centerX;
		}

		public int method_13967() {
			return centerZ;
		}

		public int method_13964() {
			return height;
		}

		/**
		 * The column of the spike, up to the crystal on its top.
		 */
		public class_238 method_13968() {
			return new class_238(centerX - radius, 0, centerZ - radius, centerX + radius + 1, height + 3, centerZ + radius + 1);
		}
	}
}

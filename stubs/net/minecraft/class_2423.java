package net.minecraft;

/**
 * Stand-in for Minecraft's nether portal block, and its area helper that fills a lit frame.
 */
public class class_2423 extends class_2248 {
	public class_2423() {
		super(-1.0F);
	}

	public static class class_2424 {
		private final class_1937 world;
		private final class_2338 lowerCorner;

		public class_2424(class_1937 world, class_2338 lowerCorner) {
			this.world = world;
			this.lowerCorner = lowerCorner;
		}

		/**
		 * Fills the inside of the frame, two blocks wide and three high, with portal blocks.
		 */
		public void method_10363() {
			// Fixed 2 by 3 here, unchecked; Minecraft fills the frame's measured inside.
			for (int x = 0; x < 2; x++) {
				for (int y = 0; y < 3; y++) world.method_8501(lowerCorner.method_10069(x, y, 0), class_2246.field_10316.method_9564());
			}
		}
	}
}

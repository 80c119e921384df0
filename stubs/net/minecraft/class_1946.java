package net.minecraft;

/**
 * Stand-in for Minecraft's portal forcer: makes a nether portal where an entity arrives.
 */
public class class_1946 {
	private final class_3218 world;

	public class_1946(class_3218 world) {
		this.world = world;
	}

	/**
	 * Places portal blocks, two wide and three high, at the entity's feet.
	 */
	public boolean method_8654(class_1297 entity) {
		class_2338 pos = entity.method_24515();
		for (int x = 0; x < 2; x++) {
			for (int y = 0; y < 3; y++) world.method_8501(pos.method_10069(x, y, 0), class_2246.field_10316.method_9564());
		}
		// Always true; Minecraft also builds the obsidian frame.
		return true;
	}
}

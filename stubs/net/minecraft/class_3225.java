package net.minecraft;

/**
 * Stand-in for Minecraft's server player interaction manager: the player's game mode, and the
 * blocks they break.
 */
public class class_3225 {
	public class_3218 field_14007;
	public class_3222 field_14008;
	class_1934 gameMode = class_1934.field_9215;

	public class_3225(class_3218 world, class_3222 player) {
		this.field_14007 = world;
		this.field_14008 = player;
	}

	public class_1934 method_14257() {
		return gameMode;
	}

	/**
	 * A finished break removes the block.
	 */
	public void method_14263(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int worldHeight) {
		// Other actions and the game mode are ignored, and the removed block drops nothing, unlike
		// Minecraft.
		if (action == class_2846.class_2847.field_12973) field_14007.method_8501(pos, class_2246.field_10124.method_9564());
	}
}

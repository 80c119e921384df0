package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's world chunk: the blocks set in it, over flat ground (stone below y 64,
 * air from there up).
 */
public class class_2818 {
	private final class_1937 world;
	private final Map<class_2338, class_2680> blocks = new HashMap<>();

	public class_2818(class_1937 world) {
		this.world = world;
	}

	public class_1937 method_12200() {
		return world;
	}

	public class_2680 method_8320(class_2338 pos) {
		class_2680 state = blocks.get(pos);
		if (state != null) return state;
		return (pos.method_10264() < 64 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
	}

	/**
	 * Sets the block and returns the state it replaced.
	 */
	public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
		class_2680 previous = method_8320(pos);
		blocks.put(pos, state);
		return previous;
	}
}

package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's world chunk: the blocks set in it, over flat ground (stone below y 64,
 * air from there up).
 */
public class class_2818 {
	private final class_1937 world;
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	private final class_1923 pos;
	private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
	private final class_2826[] sections = new class_2826[16];

	public class_2818(class_1937 world, class_1923 pos) {
		this.world = world;
		this.pos = pos;
		// All 16 sections exist here; a real chunk leaves empty ones null.
		for (int i = 0; i < sections.length; i++) sections[i] = new class_2826(this, i * 16);
	}

	public class_1923 method_12004() {
		return pos;
	}

	public class_2826[] method_12006() {
		return sections;
	}

	public Map<class_2338, class_2586> method_12214() {
		return blockEntities;
	}

	List<Map.Entry<class_2338, class_2680>> blocksIn(int yOffset) {
		List<Map.Entry<class_2338, class_2680>> found = new ArrayList<>();
		for (Map.Entry<class_2338, class_2680> block : blocks.entrySet()) {
			if (block.getKey().method_10264() >> 4 == yOffset >> 4) found.add(block);
		}
		return found;
	}

	class_2680 ground(int y) {
		return (y < 64 ? class_2246.field_10340 : class_2246.field_10124).method_9564();
	}

	public class_1937 method_12200() {
		return world;
	}

	public class_2680 method_8320(class_2338 pos) {
		class_2680 state = blocks.get(pos);
		if (state != null) return state;
		return ground(pos.method_10264());
	}

	/**
	 * Sets the block and returns the state it replaced.
	 */
	public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
		// Unlike Minecraft, an unchanged state is still set and returned, not null, and the moved
		// flag is ignored.
		class_2680 previous = method_8320(pos);
		blocks.put(pos, state);
		blockEntities.remove(pos);
		class_2586 blockEntity = state.method_26204().createBlockEntity(pos);
		if (blockEntity != null) blockEntities.put(pos, blockEntity);
		return previous;
	}
}

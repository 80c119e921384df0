package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's block state: a block and the values of its properties.
 */
public class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Comparable<?>> values;

	class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
		this.block = block;
		this.values = values;
	}

	public boolean method_27852(class_2248 block) {
		return this.block == block;
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		return (T) values.get(property);
	}

	public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
		Map<class_2769<?>, Comparable<?>> changed = new HashMap<>(values);
		changed.put(property, value);
		return new class_2680(block, changed);
	}

	/**
	 * The share of the block broken each tick: a block of hardness h takes 30h ticks; an unbreakable
	 * one (negative hardness) never breaks.
	 */
	public float method_26165(class_1657 player, class_1937 world, class_2338 pos) {
		if (block.hardness < 0) return 0.0F;
		return block.hardness == 0 ? 1.0F : 1.0F / (block.hardness * 30);
	}
}

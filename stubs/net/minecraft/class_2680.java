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
		// A missing property gives null; Minecraft throws IllegalArgumentException.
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
		// Player ignored; Minecraft scales by their breaking speed, and divides by 100, not 30,
		// without the right tool.
		return block.hardness == 0 ? 1.0F : 1.0F / (block.hardness * 30);
	}

	public class_2248 method_26204() {
		return block;
	}

	public boolean method_26215() {
		return block == class_2246.field_10124;
	}

	public class_2498 method_26231() {
		return block.soundGroup;
	}

	public class_3614 method_26207() {
		return block.material;
	}

	/**
	 * The stand-in's worlds hold no fluids.
	 */
	public class_3610 method_26227() {
		return class_3610.EMPTY;
	}

	public boolean method_28498(class_2769<?> property) {
		return values.containsKey(property);
	}

	public boolean method_26164(class_3494<class_2248> tag) {
		return tag.method_15141(block);
	}
}

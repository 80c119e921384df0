package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's block: its hardness and its default state.
 */
public class class_2248 implements class_1935 {
	final float hardness;
	final class_2498 soundGroup = class_2498.field_11544;
	final class_3614 material = class_3614.field_15914;
	private final class_2680 defaultState;

	public class_2248(float hardness, class_2769<?>... properties) {
		this.hardness = hardness;
		Map<class_2769<?>, Comparable<?>> values = new HashMap<>();
		for (class_2769<?> property : properties) values.put(property, property.defaultValue);
		this.defaultState = new class_2680(this, values);
	}

	/**
	 * No block items are modelled: a block gives no item.
	 */
	@Override
	public class_1792 method_8389() {
		return class_1802.field_8162;
	}

	/**
	 * Every block gets the key "block" here, where Minecraft uses each block's own translation
	 * key.
	 */
	public class_2561 method_9518() {
		return new class_2588("block");
	}

	public class_2680 method_9564() {
		return defaultState;
	}

	/**
	 * The block entity a block of this kind keeps, if any.
	 */
	class_2586 createBlockEntity(class_2338 pos) {
		return null;
	}
}

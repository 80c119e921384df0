package net.minecraft;

import java.util.Set;

/**
 * Stand-in for Minecraft's tag.
 */
public class class_3494<T> {
	private final Set<T> values;

	@SafeVarargs
	public class_3494(T... values) {
		this.values = Set.of(values);
	}

	public boolean method_15141(T value) {
		return values.contains(value);
	}
}

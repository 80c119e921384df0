package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's registry: ids of registered things.
 */
public class class_2378<T> {
	public static final class_2378<class_1792> field_11142 = new class_2378<>();

	private final Map<T, class_2960> ids = new HashMap<>();

	public <V extends T> V register(class_2960 id, V value) {
		ids.put(value, id);
		return value;
	}

	public class_2960 method_10221(T value) {
		return ids.get(value);
	}

	public T method_10223(class_2960 id) {
		for (Map.Entry<T, class_2960> entry : ids.entrySet()) {
			if (entry.getValue().equals(id)) return entry.getKey();
		}
		return null;
	}
}

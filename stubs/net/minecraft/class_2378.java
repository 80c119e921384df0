package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's registry: ids of registered things.
 * Raw ids number them in the order they were registered.
 */
public class class_2378<T> {
	public static final class_2378<class_1792> field_11142 = new class_2378<>();
	public static final class_2378<class_1299<?>> field_11145 = new class_2378<>();
	public static final class_2378<class_1291> field_11159 = new class_2378<>();
	public static final class_2378<class_3917<?>> field_17429 = new class_2378<>();
	public static final class_2378<class_1842> field_11143 = new class_2378<>();
	public static final class_2378<class_1887> field_11160 = new class_2378<>();

	private final Map<T, class_2960> ids = new HashMap<>();
	private final List<T> rawIds = new ArrayList<>();

	public <V extends T> V register(class_2960 id, V value) {
		ids.put(value, id);
		rawIds.add(value);
		return value;
	}

	public class_2960 method_10221(T value) {
		return ids.get(value);
	}

	public int method_10249(T value) {
		return rawIds.indexOf(value);
	}

	public T method_10200(int rawId) {
		return rawId >= 0 && rawId < rawIds.size() ? rawIds.get(rawId) : null;
	}

	/**
	 * An unknown id gives null here; Minecraft's item and entity type registries, being defaulted,
	 * give their default entry instead.
	 */
	public T method_10223(class_2960 id) {
		for (Map.Entry<T, class_2960> entry : ids.entrySet()) {
			if (entry.getValue().equals(id)) return entry.getKey();
		}
		return null;
	}
}

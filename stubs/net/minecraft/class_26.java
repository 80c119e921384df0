package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's persistent state manager: a world's persistent states by name, created
 * on first use.
 */
public class class_26 {
	private final Map<String, class_18> states = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_17924(Supplier<T> factory, String id) {
		// Memory only; Minecraft first loads the state from disk.
		return (T) states.computeIfAbsent(id, key -> factory.get());
	}
}

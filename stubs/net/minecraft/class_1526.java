package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's dragon phase manager: the current phase, each type's made once.
 */
public class class_1526 {
	private final class_1510 dragon;
	private final Map<class_1527<?>, class_1521> phases = new HashMap<>();
	private class_1521 current;

	public class_1526(class_1510 dragon) {
		this.dragon = dragon;
	}

	public class_1521 method_6864() {
		return current;
	}

	public void method_6863(class_1527<?> type) {
		// Minecraft's also ends the old phase and begins the new one.
		current = method_6865(type);
	}

	@SuppressWarnings("unchecked")
	public <T extends class_1521> T method_6865(class_1527<T> type) {
		return (T) phases.computeIfAbsent(type, key -> key.create(dragon));
	}
}

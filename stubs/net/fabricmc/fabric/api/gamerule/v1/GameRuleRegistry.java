package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.class_1928;

/**
 * Stand-in for Fabric API's game rule registry: the key of a new rule of the given type.
 */
public final class GameRuleRegistry {
	private GameRuleRegistry() {
	}

	public static <T> class_1928.class_4313<T> register(String name, class_1928.class_5198 category, class_1928.class_4314<T> type) {
		// Name and category are ignored and nothing is registered, so the rule can't be found by
		// name; Fabric API adds it to the game's rules.
		return new class_1928.class_4313<>(type);
	}
}

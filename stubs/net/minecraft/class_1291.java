package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's status effect kind: the attribute modifiers it brings, scaled by its
 * level.
 */
public class class_1291 {
	private final Map<class_1320, class_1322> attributeModifiers = new HashMap<>();

	public static class_1291 method_5569(int rawId) {
		return class_2378.field_11159.method_10200(rawId);
	}

	public Map<class_1320, class_1322> method_5565() {
		return attributeModifiers;
	}

	public double method_5563(int amplifier, class_1322 modifier) {
		return modifier.method_6186() * (amplifier + 1);
	}
}

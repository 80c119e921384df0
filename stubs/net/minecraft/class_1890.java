package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's enchantment helper.
 */
public class class_1890 {
	public static Map<class_1887, Integer> method_8222(class_1799 stack) {
		return new LinkedHashMap<>(stack.enchantments);
	}
}

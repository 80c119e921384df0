package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's entity render dispatcher: the renderer of each entity type.
 */
public class class_898 {
	private final Map<class_1299<?>, class_897<?>> field_4696 = new HashMap<>();
}

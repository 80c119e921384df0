package net.minecraft;

/**
 * Stand-in for Minecraft's movement types.
 */
public enum class_1313 {
	field_6308
}

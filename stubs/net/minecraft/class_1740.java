package net.minecraft;

/**
 * Stand-in for Minecraft's armor materials.
 */
public enum class_1740 implements class_1741 {
	field_7892,
	field_21977
}

package net.minecraft;

/**
 * Stand-in for Minecraft's chat visibility option.
 */
public enum class_1659 {
	field_7538,
	field_7539,
	field_7536
}

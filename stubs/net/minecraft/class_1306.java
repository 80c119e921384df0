package net.minecraft;

/**
 * Stand-in for Minecraft's arm: the main hand's side.
 */
public enum class_1306 {
	field_6182,
	field_6183
}

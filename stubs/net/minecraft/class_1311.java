package net.minecraft;

/**
 * Stand-in for Minecraft's spawn groups.
 */
public enum class_1311 {
	field_6294
}

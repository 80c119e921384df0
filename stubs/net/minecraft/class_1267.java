package net.minecraft;

/**
 * Stand-in for Minecraft's difficulties.
 */
public enum class_1267 {
	/**
	 * Only two of the game's four difficulties are defined here.
	 */
	field_5801,
	field_5802
}

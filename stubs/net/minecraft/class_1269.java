package net.minecraft;

/**
 * Stand-in for Minecraft's action results.
 */
public enum class_1269 {
	/**
	 * Only two of the game's action results are defined here.
	 */
	field_5812,
	field_5811
}

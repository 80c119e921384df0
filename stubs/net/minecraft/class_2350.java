package net.minecraft;

/**
 * Stand-in for Minecraft's directions.
 */
public enum class_2350 {
	/**
	 * Only one of Minecraft's six directions.
	 */
	field_11036
}

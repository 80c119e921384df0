package net.minecraft;

/**
 * Stand-in for Minecraft's spawn reasons.
 */
public enum class_3730 {
	/**
	 * Only one reason exists here, unlike Minecraft's full list.
	 */
	field_16472
}

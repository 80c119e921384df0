package net.minecraft;

/**
 * Stand-in for Minecraft's OpenGL state manager: the blend factors the mod names.
 */
public class class_4493 {
	public enum class_4535 {
		field_22541,
		field_22544
	}

	public enum class_4534 {
		field_22518,
		field_22523
	}
}

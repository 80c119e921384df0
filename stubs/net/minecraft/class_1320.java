package net.minecraft;

/**
 * Stand-in for Minecraft's entity attribute: its default value.
 */
public class class_1320 {
	final double defaultValue;

	public class_1320(double defaultValue) {
		this.defaultValue = defaultValue;
	}
}

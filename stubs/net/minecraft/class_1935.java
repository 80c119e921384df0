package net.minecraft;

/**
 * Stand-in for Minecraft's item convertible: what a stack of it holds.
 */
public interface class_1935 {
	class_1792 method_8389();
}

package net.minecraft;

/**
 * Stand-in for Minecraft's string renderable: text that can be drawn.
 */
public interface class_5348 {
	String getString();
}

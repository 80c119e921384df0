package net.minecraft;

/**
 * Stand-in for Minecraft's registry tracker; no registry is kept per level here.
 */
public class class_5318 {
	public static class class_5319 extends class_5318 {
	}
}

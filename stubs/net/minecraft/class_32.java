package net.minecraft;

/**
 * Stand-in for Minecraft's level storage: the session of a level being played.
 */
public class class_32 {
	public static class class_5143 {
	}
}

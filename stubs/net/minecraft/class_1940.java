package net.minecraft;

/**
 * Stand-in for Minecraft's level info: the name of a new level.
 */
public class class_1940 {
	public final String levelName;

	public class_1940(String levelName) {
		this.levelName = levelName;
	}
}

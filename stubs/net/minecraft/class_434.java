package net.minecraft;

/**
 * Stand-in for Minecraft's downloading terrain screen, shown while the player moves between worlds.
 */
public class class_434 extends class_437 {
	public class_434() {
		super(class_2561.method_30163(""));
	}
}

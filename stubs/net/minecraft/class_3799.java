package net.minecraft;

/**
 * Stand-in for Minecraft's game session: nothing is reported when the player leaves a world.
 */
public class class_3799 {
	public void method_16688() {
	}
}

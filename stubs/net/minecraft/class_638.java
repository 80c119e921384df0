package net.minecraft;

/**
 * Stand-in for Minecraft's client world.
 */
public class class_638 {
	/**
	 * Closes the world's connection to its server; there is none here.
	 */
	public void method_8525() {
	}
}

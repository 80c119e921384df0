package net.minecraft;

/**
 * Stand-in for Minecraft's outline vertex consumer provider: no entity is outlined here, so drawing
 * it draws nothing.
 */
public class class_4618 {
	public void method_23285() {
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's game menu screen.
 */
public class class_433 extends class_437 {
	public class_433() {
		super(class_2561.method_30163("Game Menu"));
	}
}

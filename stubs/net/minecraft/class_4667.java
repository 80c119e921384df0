package net.minecraft;

/**
 * Stand-in for Minecraft's game options screen.
 */
public class class_4667 extends class_437 {
	public class_4667() {
		super(class_2561.method_30163("Game Options"));
	}
}

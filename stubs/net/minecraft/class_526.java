package net.minecraft;

/**
 * Stand-in for Minecraft's select world screen.
 */
public class class_526 extends class_437 {
	public class_526() {
		super(class_2561.method_30163("Select World"));
	}
}

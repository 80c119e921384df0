package net.minecraft;

/**
 * Stand-in for Minecraft's title screen.
 */
public class class_442 extends class_437 {
	public class_442() {
		super(class_2561.method_30163("Title"));
	}

	@Override
	protected void method_25426() {
	}
}

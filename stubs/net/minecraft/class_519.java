package net.minecraft;

/**
 * Stand-in for one of Minecraft's option screens.
 */
public class class_519 extends class_437 {
	public class_519() {
		super(class_2561.method_30163("Language"));
	}
}

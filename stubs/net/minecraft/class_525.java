package net.minecraft;

/**
 * Stand-in for Minecraft's create world screen.
 */
public class class_525 extends class_437 {
	public class_525() {
		super(class_2561.method_30163("Create World"));
	}
}

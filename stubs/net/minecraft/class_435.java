package net.minecraft;

/**
 * Stand-in for Minecraft's progress screen, shown while a world is saved or loaded.
 */
public class class_435 extends class_437 {
	public class_435() {
		super(class_2561.method_30163(""));
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's credits screen.
 */
public class class_445 extends class_437 {
	public class_445() {
		super(class_2561.method_30163("Credits"));
	}
}

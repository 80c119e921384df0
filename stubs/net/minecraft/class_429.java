package net.minecraft;

/**
 * Stand-in for Minecraft's options screen.
 */
public class class_429 extends class_437 {
	public class_429() {
		// Takes no parent screen or options and offers no settings, unlike Minecraft's.
		super(class_2561.method_30163("Options"));
	}
}

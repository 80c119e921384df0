package net.minecraft;

/**
 * Stand-in for Minecraft's button block.
 */
public class class_2401 extends class_2248 {
	public class_2401() {
		// One property here; Minecraft's button has three.
		super(1.0F, class_2741.field_12484);
	}
}

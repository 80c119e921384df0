package net.minecraft;

/**
 * Stand-in for Minecraft's lever block.
 */
public class class_2269 extends class_2248 {
	public class_2269() {
		// One property here; Minecraft's lever has three.
		super(1.0F, class_2741.field_12484);
	}
}

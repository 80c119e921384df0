package net.minecraft;

/**
 * Stand-in for Minecraft's trapdoor block.
 */
public class class_2533 extends class_2248 {
	public class_2533() {
		// One property here; Minecraft's trapdoor has five.
		super(1.0F, class_2741.field_12537);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's door block.
 */
public class class_2323 extends class_2248 {
	public class_2323() {
		// One property here; Minecraft's door has five.
		super(1.0F, class_2741.field_12537);
	}
}

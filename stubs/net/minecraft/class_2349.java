package net.minecraft;

/**
 * Stand-in for Minecraft's fence gate block.
 */
public class class_2349 extends class_2248 {
	public class_2349() {
		// One property here; Minecraft's fence gate has four.
		super(1.0F, class_2741.field_12537);
	}
}

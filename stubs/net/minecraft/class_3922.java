package net.minecraft;

/**
 * Stand-in for Minecraft's campfire block.
 */
public class class_3922 extends class_2248 {
	public class_3922() {
		super(1.0F, class_2741.field_12548);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's fire block.
 */
public class class_4770 extends class_2248 {
	public class_4770() {
		super(1.0F);
	}
}

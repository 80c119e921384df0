package net.minecraft;

/**
 * Stand-in for Minecraft's entity attributes: the attack speed.
 */
public class class_5134 {
	public static final class_1320 field_23723 = new class_1320(4.0);
}

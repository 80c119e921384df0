package net.minecraft;

/**
 * Stand-in for Minecraft's potions: the empty one, registered first.
 */
public class class_1847 {
	public static final class_1842 field_8984 = class_2378.field_11143.register(new class_2960("empty"), new class_1842());
}

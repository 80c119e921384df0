package net.minecraft;

/**
 * Stand-in for Minecraft's enchantments.
 */
public class class_1893 {
	public static final class_1887 field_9118 = new class_1887("enchantment.minecraft.sharpness", 5);
}

package net.minecraft;

/**
 * Stand-in for Minecraft's enchantments.
 */
public class class_1893 {
	public static final class_1887 field_9118 = new class_1887("enchantment.minecraft.sharpness", 5);

	static {
		class_2378.field_11160.register(new class_2960("sharpness"), field_9118);
	}
}

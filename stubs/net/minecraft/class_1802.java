package net.minecraft;

/**
 * Stand-in for Minecraft's items: the ones the mod names.
 */
public class class_1802 {
	public static final class_1792 field_8162 = register("air", new class_1792());
	public static final class_1792 field_22020 = register("netherite_ingot", new class_1792());
	public static final class_1792 field_22027 = register("netherite_chestplate", new class_1738(class_1740.field_21977));
	public static final class_1792 field_8367 = register("enchanted_golden_apple", new class_1792());
	public static final class_1792 field_8609 = register("wooden_hoe", new class_1792());
	public static final class_1792 field_19044 = register("white_wool", new class_1792());
	public static final class_1792 field_8258 = register("white_bed", new class_1792());
	public static final class_1792 field_8118 = register("oak_planks", new class_1792());
	public static final class_1792 field_8583 = register("oak_log", new class_1792());

	private static class_1792 register(String path, class_1792 item) {
		return class_2378.field_11142.register(new class_2960("minecraft", path), item);
	}
}

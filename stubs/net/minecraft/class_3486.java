package net.minecraft;

/**
 * Stand-in for Minecraft's fluid tags.
 */
public class class_3486 {
	public static final class_3494<?> field_15517 = new class_3494<>();
}

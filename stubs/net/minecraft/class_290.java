package net.minecraft;

/**
 * Stand-in for Minecraft's vertex formats: the two the mod draws with.
 */
public class class_290 {
	public static final class_290 field_1576 = new class_290();
	public static final class_290 field_20887 = new class_290();
}

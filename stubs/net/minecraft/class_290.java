package net.minecraft;

/**
 * Stand-in for Minecraft's vertex formats: the ones the mod draws with.
 */
public class class_290 {
	public static final class_290 field_1576 = new class_290();
	public static final class_290 field_20887 = new class_290();
	public static final class_290 field_1575 = new class_290();
	public static final class_290 field_1580 = new class_290();
}

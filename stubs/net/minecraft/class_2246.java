package net.minecraft;

/**
 * Stand-in for Minecraft's blocks: the ones the mod and the stand-in world name.
 */
public class class_2246 {
	public static final class_2248 field_10124 = new class_2248(0.0F);
	public static final class_2248 field_10340 = new class_2248(1.5F);
	public static final class_2248 field_10316 = new class_2423();
	public static final class_2248 field_10027 = new class_2248(-1.0F);
	public static final class_2248 field_10613 = new class_2248(-1.0F);
	public static final class_2248 field_10398 = new class_2333();
}

package net.minecraft;

/**
 * Stand-in for Minecraft's block state properties: open, powered, in wall and lit.
 */
public class class_2741 {
	public static final class_2769<Boolean> field_12537 = new class_2769<>(false);
	public static final class_2769<Boolean> field_12484 = new class_2769<>(false);
	public static final class_2769<Boolean> field_12488 = new class_2769<>(false);
	public static final class_2769<Boolean> field_12548 = new class_2769<>(false);
}

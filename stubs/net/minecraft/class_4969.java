package net.minecraft;

/**
 * Stand-in for Minecraft's respawn anchor block: its charges.
 */
public class class_4969 extends class_2248 {
	public static final class_2769<Integer> field_23153 = new class_2769<>(0);

	public class_4969() {
		super(50.0F, field_23153);
	}
}

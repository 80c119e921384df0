package net.minecraft;

/**
 * Stand-in for Minecraft's end portal frame: unbreakable, with or without an eye of ender in it.
 */
public class class_2333 extends class_2248 {
	public static final class_2769<Boolean> field_10958 = new class_2769<>(false);

	public class_2333() {
		// Only the eye property; Minecraft's frame also has a facing.
		super(-1.0F, field_10958);
	}
}

package net.minecraft;

import java.util.Arrays;

/**
 * Stand-in for Minecraft's crafting grid: width by height slots.
 */
public class class_1715 implements class_1263 {
	private final class_1799[] stacks;

	public class_1715(int width, int height) {
		stacks = new class_1799[width * height];
		Arrays.fill(stacks, class_1799.field_8037);
	}

	public int method_5439() {
		return stacks.length;
	}

	public class_1799 method_5438(int slot) {
		return stacks[slot];
	}

	public void method_5447(int slot, class_1799 stack) {
		// Tells no screen handler of the change, unlike Minecraft.
		stacks[slot] = stack;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's crossbow: a stack of it is charged or not.
 */
public class class_1764 extends class_1792 {
	public class_1764() {
		super(1);
	}

	public static boolean method_7781(class_1799 stack) {
		return stack.charged;
	}

	public static void method_7782(class_1799 stack, boolean charged) {
		stack.charged = charged;
	}
}

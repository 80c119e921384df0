package net.minecraft;

/**
 * Stand-in for Minecraft's tessellator: one buffer; drawing it only ends the shape.
 */
public class class_289 {
	private static final class_289 INSTANCE = new class_289();
	private final class_287 buffer = new class_287();

	public static class_289 method_1348() {
		return INSTANCE;
	}

	public class_287 method_1349() {
		return buffer;
	}

	public void method_1350() {
	}
}

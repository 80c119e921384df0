package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's tessellator: one buffer; drawing it only ends the shape.
 * The shapes drawn in the current frame are kept instead of shown.
 */
public class class_289 {
	private static final class_289 INSTANCE = new class_289();
	private final class_287 buffer = new class_287();
	public final List<Shape> drawn = new ArrayList<>();

	public static class_289 method_1348() {
		return INSTANCE;
	}

	public class_287 method_1349() {
		return buffer;
	}

	public void method_1350() {
		// Keeps a copy instead of drawing; the vertices stay until the next begin.
		drawn.add(new Shape(buffer.format, List.copyOf(buffer.vertices)));
	}

	public record Shape(class_290 format, List<float[]> vertices) {
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's drawable helper: text is drawn through the text renderer; fills and
 * textures draw nothing.
 */
public class class_332 {
	public static final class_2960 field_22735 = new class_2960("textures/gui/options_background.png");

	public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
	}

	protected void method_25296(class_4587 matrices, int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
	}

	public static void method_25293(class_4587 matrices, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
	}

	public static void method_25298(class_4587 matrices, int x, int y, int z, int width, int height, class_1058 sprite) {
	}

	public static void method_27535(class_4587 matrices, class_327 textRenderer, class_2561 text, int x, int y, int color) {
		textRenderer.method_27517(matrices, text, x, y, color);
	}

	public static void method_27534(class_4587 matrices, class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		// The width is halved as a float, so an odd width keeps half a pixel; Minecraft halves it
		// as an int.
		textRenderer.method_27517(matrices, text, centerX - textRenderer.method_27525(text) / 2f, y, color);
	}
}

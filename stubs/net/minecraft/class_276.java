package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's framebuffer: instead of pixels it keeps the vertices drawn into it
 * since it was last cleared, each as x, y, z, red, green, blue and alpha.
 */
public class class_276 {
	private static class_276 bound;
	public final List<float[]> drawn = new ArrayList<>();

	/**
	 * Binding only marks this buffer as the one draws go to; the flag is ignored, though the
	 * game's framebuffer sets the viewport when it is true.
	 */
	public void method_1235(boolean setViewport) {
		bound = this;
	}

	public void method_1240() {
		if (bound == this) bound = null;
	}

	public void method_1230(boolean getError) {
		drawn.clear();
	}

	/**
	 * Draws what it holds into the bound framebuffer.
	 */
	public void method_22594(int width, int height, boolean disableBlend) {
		if (bound != null && bound != this) bound.drawn.addAll(drawn);
	}

	static void draw(List<float[]> vertices) {
		if (bound != null) bound.drawn.addAll(vertices);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's particle manager: there are no particles to draw.
 */
public class class_702 {
	public void method_3049(class_4587 matrices, class_4597.class_4598 immediate, class_765 lightmap, class_4184 camera, float tickDelta) {
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's textured button: a button drawn from a texture, which draws nothing here.
 */
public class class_344 extends class_4185 {
	public class_344(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
		// Takes no texture, unlike Minecraft's textured button, which draws itself from one.
		super(x, y, width, height, message, onPress);
	}
}

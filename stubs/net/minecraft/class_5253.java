package net.minecraft;

/**
 * Stand-in for Minecraft's colour helper.
 */
public class class_5253 {
	/**
	 * Colours packed as alpha, red, green and blue bytes.
	 */
	public static class class_5254 {
		public static int method_27764(int alpha, int red, int green, int blue) {
			return alpha << 24 | red << 16 | green << 8 | blue;
		}
	}
}

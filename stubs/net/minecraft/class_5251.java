package net.minecraft;

/**
 * Stand-in for Minecraft's text colour.
 */
public final class class_5251 {
	private final int rgb;

	private class_5251(int rgb) {
		this.rgb = rgb;
	}

	public static class_5251 method_27717(int rgb) {
		return new class_5251(rgb);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's float tag.
 */
public class class_2494 implements class_2520 {
	final float value;

	private class_2494(float value) {
		this.value = value;
	}

	public static class_2494 method_23244(float value) {
		return new class_2494(value);
	}
}

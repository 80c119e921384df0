package net.minecraft;

/**
 * Stand-in for Minecraft's double tag.
 */
public class class_2489 implements class_2520 {
	final double value;

	private class_2489(double value) {
		this.value = value;
	}

	public static class_2489 method_23241(double value) {
		return new class_2489(value);
	}
}

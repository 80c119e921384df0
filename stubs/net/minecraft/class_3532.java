package net.minecraft;

/**
 * Stand-in for Minecraft's math helper.
 */
public class class_3532 {
	public static double method_15363(double value, double min, double max) {
		return value < min ? min : Math.min(value, max);
	}

	public static float method_15363(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}

	public static float method_15355(float value) {
		return (float) Math.sqrt(value);
	}

	public static int method_15386(float value) {
		return (int) Math.ceil(value);
	}

	public static float method_15374(float value) {
		return (float) Math.sin(value);
	}

	public static int method_15384(double value) {
		return (int) Math.ceil(value);
	}

	public static int method_15357(double value) {
		return (int) Math.floor(value);
	}

	public static int method_15375(float value) {
		return (int) Math.floor(value);
	}

	public static int method_15340(int value, int min, int max) {
		return value < min ? min : Math.min(value, max);
	}
}

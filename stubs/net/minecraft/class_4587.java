package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for Minecraft's matrix stack: only translations are kept.
 */
public class class_4587 {
	private final class_4665 entry = new class_4665();
	private final Deque<double[]> translations = new ArrayDeque<>();
	private double[] translation = new double[3];

	public void method_22904(double x, double y, double z) {
		translation[0] += x;
		translation[1] += y;
		translation[2] += z;
	}

	/**
	 * Scaling is ignored in this stub, unlike Minecraft's matrix stack, which scales its model and
	 * normal matrices.
	 */
	public void method_22905(float x, float y, float z) {
	}

	public void method_22903() {
		translations.push(translation);
		translation = translation.clone();
	}

	public void method_22909() {
		translation = translations.isEmpty() ? new double[3] : translations.pop();
	}

	public class_4665 method_23760() {
		return entry;
	}

	/**
	 * Draws the corners of a box, moved by the translation, as the stand-in's models do.
	 */
	void cube(class_4588 consumer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		for (int corner = 0; corner < 8; corner++) {
			consumer.method_23919((float) (translation[0] + ((corner & 1) == 0 ? minX : maxX)), (float) (translation[1] + ((corner & 2) == 0 ? minY : maxY)), (float) (translation[2] + ((corner & 4) == 0 ? minZ : maxZ)), 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, class_4608.field_21444, 0xF000F0, 0.0F, 1.0F, 0.0F);
		}
	}

	public static final class class_4665 {
		private final class_1159 model = new class_1159();

		public class_1159 method_23761() {
			return model;
		}
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's matrix stack: drawing is not done here.
 */
public class class_4587 {
	private final class_4665 entry = new class_4665();

	public void method_22904(double x, double y, double z) {
	}

	public void method_22905(float x, float y, float z) {
	}

	public void method_22903() {
	}

	public void method_22909() {
	}

	public class_4665 method_23760() {
		return entry;
	}

	public static final class class_4665 {
		private final class_1159 model = new class_1159();

		public class_1159 method_23761() {
			return model;
		}
	}
}

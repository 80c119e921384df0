package net.minecraft;

/**
 * Stand-in for Minecraft's render layer: a render phase made of a set of phases.
 */
public abstract class class_1921 extends class_4668 {
	protected class_1921(String name) {
		super(name);
	}

	public static final class class_4688 {
		private final class_4668.class_4683 field_21406;

		public class_4688(class_4668.class_4683 texture) {
			this.field_21406 = texture;
		}
	}

	static final class class_4687 extends class_1921 {
		private final class_4688 field_21403;

		class_4687(String name, class_4688 phases) {
			super(name);
			this.field_21403 = phases;
		}
	}
}

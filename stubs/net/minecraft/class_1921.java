package net.minecraft;

/**
 * Stand-in for Minecraft's render layer: a vertex format and the phases set up to draw it.
 */
public abstract class class_1921 extends class_4668 {
	/**
	 * Solid, translucent and lines share one format and set up no phases; Minecraft gives each its
	 * own format and phases.
	 */
	private static final class_1921 SOLID = new class_4687("solid", class_290.field_1576, new class_4688(null, null));
	private static final class_1921 TRANSLUCENT = new class_4687("translucent", class_290.field_1576, new class_4688(null, null));
	private static final class_1921 LINES = new class_4687("lines", class_290.field_1576, new class_4688(null, null));
	private final class_290 format;

	protected class_1921(String name, class_290 format) {
		super(name);
		this.format = format;
	}

	public class_290 method_23031() {
		return format;
	}

	public static class_1921 method_23577() {
		return SOLID;
	}

	public static class_1921 method_23583() {
		return TRANSLUCENT;
	}

	public static class_1921 method_23594() {
		return LINES;
	}

	/**
	 * An entity's layer with its texture.
	 */
	public static class_1921 method_23578(class_2960 texture) {
		// Only the texture phase is kept; Minecraft's also sets lighting, lightmap and overlay.
		return method_24048("entity_cutout_no_cull", class_290.field_1580, 7, 256, class_4688.method_23598().method_23615(new class_4683(texture, false, false)).method_23617(true));
	}

	public static class_4687 method_24048(String name, class_290 format, int drawMode, int expectedBufferSize, class_4688 phases) {
		// The draw mode and buffer size are dropped.
		return new class_4687(name, format, phases);
	}

	public static final class class_4688 {
		private final class_4668.class_4683 field_21406;
		private final class_4668.class_4678 target;

		private class_4688(class_4668.class_4683 texture, class_4668.class_4678 target) {
			this.field_21406 = texture;
			this.target = target;
		}

		public static class_4689 method_23598() {
			return new class_4689();
		}

		public static final class class_4689 {
			private class_4668.class_4683 texture;
			private class_4668.class_4678 target;

			public class_4689 method_23615(class_4668.class_4683 texture) {
				this.texture = texture;
				return this;
			}

			public class_4689 method_23610(class_4668.class_4678 target) {
				this.target = target;
				return this;
			}

			public class_4688 method_23617(boolean affectsOutline) {
				return new class_4688(texture, target);
			}
		}
	}

	static final class class_4687 extends class_1921 {
		private final class_4688 field_21403;

		class_4687(String name, class_290 format, class_4688 phases) {
			super(name, format);
			this.field_21403 = phases;
		}

		@Override
		public void method_23516() {
			if (field_21403.field_21406 != null) field_21403.field_21406.method_23516();
			if (field_21403.target != null) field_21403.target.method_23516();
		}

		@Override
		public void method_23518() {
			if (field_21403.target != null) field_21403.target.method_23518();
		}
	}
}

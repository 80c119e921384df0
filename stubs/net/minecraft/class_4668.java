package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft's render phase: a named drawing state, and the texture phase.
 */
public abstract class class_4668 {
	protected final String field_21363;

	protected class_4668(String name) {
		this.field_21363 = name;
	}

	public static class class_4683 extends class_4668 {
		private final Optional<class_2960> field_21397;

		public class_4683(Optional<class_2960> id) {
			super("texture");
			this.field_21397 = id;
		}
	}
}

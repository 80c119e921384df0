package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft's render phase: a named drawing state set up before a layer is drawn and
 * cleared after; the texture and target phases.
 */
public abstract class class_4668 {
	protected final String field_21363;
	private final Runnable beginAction;
	private final Runnable endAction;

	protected class_4668(String name) {
		this(name, () -> {
		}, () -> {
		});
	}

	protected class_4668(String name, Runnable beginAction, Runnable endAction) {
		this.field_21363 = name;
		this.beginAction = beginAction;
		this.endAction = endAction;
	}

	public void method_23516() {
		beginAction.run();
	}

	public void method_23518() {
		endAction.run();
	}

	public static class class_4683 extends class_4668 {
		private final Optional<class_2960> field_21397;

		public class_4683(Optional<class_2960> id) {
			super("texture");
			this.field_21397 = id;
		}

		/**
		 * Binds the texture.
		 */
		public class_4683(class_2960 id, boolean blur, boolean mipmap) {
			// Blur and mipmap are ignored here; Minecraft's texture phase also sets the texture's
			// filtering from them.
			super("texture", () -> class_310.method_1551().method_1531().method_22813(id), () -> {
			});
			this.field_21397 = Optional.of(id);
		}
	}

	/**
	 * The framebuffer a layer is drawn into.
	 */
	public static class class_4678 extends class_4668 {
		public class_4678(String name, Runnable beginAction, Runnable endAction) {
			super(name, beginAction, endAction);
		}
	}
}

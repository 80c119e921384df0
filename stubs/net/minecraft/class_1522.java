package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's dragon phase base: does nothing and aims at nothing.
 */
public abstract class class_1522 implements class_1521 {
	protected final class_1510 field_7033;

	protected class_1522(class_1510 dragon) {
		this.field_7033 = dragon;
	}

	public void method_6855() {
	}

	public void method_6853() {
	}

	@Nullable
	public class_243 method_6851() {
		return null;
	}
}

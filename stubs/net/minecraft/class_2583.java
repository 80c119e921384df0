package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's text style: a colour and boldness, kept, not drawn.
 */
public final class class_2583 {
	public static final class_2583 field_24360 = new class_2583(null, false);
	@Nullable private final class_5251 color;
	private final boolean bold;

	private class_2583(@Nullable class_5251 color, boolean bold) {
		this.color = color;
		this.bold = bold;
	}

	public class_2583 method_27703(@Nullable class_5251 color) {
		return new class_2583(color, bold);
	}

	public class_2583 method_10982(@Nullable Boolean bold) {
		// A null boldness becomes false here; Minecraft keeps it unset, to inherit.
		return new class_2583(color, Boolean.TRUE.equals(bold));
	}
}

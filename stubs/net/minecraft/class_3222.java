package net.minecraft;

/**
 * Stand-in for Minecraft's server player.
 */
public class class_3222 {
	private final class_2985 advancementTracker = new class_2985();

	public class_2985 method_14236() {
		return advancementTracker;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's client interaction manager: the local player's game mode.
 */
public class class_636 {
	private class_1934 gameMode = class_1934.field_9215;

	public class_1934 method_2920() {
		return gameMode;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's server player.
 */
public class class_3222 extends class_1657 {
	private final class_2985 advancementTracker = new class_2985();
	private class_1934 gameMode = class_1934.field_9215;

	public class_2985 method_14236() {
		return advancementTracker;
	}

	public void method_7336(class_1934 gameMode) {
		this.gameMode = gameMode;
	}

	public class_1934 getGameMode() {
		return gameMode;
	}
}

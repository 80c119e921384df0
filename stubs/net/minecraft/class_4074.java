package net.minecraft;

/**
 * Stand-in for Minecraft's status effect sprite manager: every effect's sprite lies on one atlas.
 */
public class class_4074 {
	private final class_1058 sprite = new class_1058(new class_1059(new class_2960("textures/atlas/mob_effects.png")));

	public class_1058 method_18663(class_1291 effect) {
		// The same sprite for every effect, whereas Minecraft looks up each effect's own.
		return sprite;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's status effect helper: an effect's time left as minutes and seconds.
 */
public final class class_1292 {
	public static String method_5577(class_1293 effect, float multiplier) {
		int seconds = (int) (effect.method_5584() * multiplier) / 20;
		return seconds / 60 + ":" + String.format("%02d", seconds % 60);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's enchantment: its translation key and highest level.
 */
public class class_1887 {
	private final String translationKey;
	private final int maxLevel;

	public class_1887(String translationKey, int maxLevel) {
		this.translationKey = translationKey;
		this.maxLevel = maxLevel;
	}

	public int method_8183() {
		return maxLevel;
	}

	public String method_8184() {
		return translationKey;
	}
}

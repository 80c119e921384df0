package net.minecraft;

/**
 * Stand-in for Minecraft's armor item.
 */
public class class_1738 extends class_1792 {
	private final class_1741 material;

	/**
	 * Minecraft's armor item also takes its equipment slot and item settings.
	 */
	public class_1738(class_1741 material) {
		this.material = material;
	}

	public class_1741 method_7686() {
		return material;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's player screen handler: the player's 2 by 2 crafting grid and its result.
 */
public class class_1723 extends class_1703 {
	private final class_1715 field_7630 = new class_1715(2, 2);
	private final class_1731 field_7635 = new class_1731();

	public class_1723() {
		// Adds no slots; Minecraft's adds 46.
		super(null, 0);
	}
}

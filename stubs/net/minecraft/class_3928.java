package net.minecraft;

/**
 * Stand-in for Minecraft's level loading screen, shown while the integrated server prepares the spawn area.
 */
public class class_3928 extends class_437 {
	public class_3928() {
		// Takes no progress tracker and draws no chunk progress, unlike Minecraft's.
		super(class_2561.method_30163(""));
	}
}

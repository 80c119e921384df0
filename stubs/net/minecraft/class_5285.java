package net.minecraft;

/**
 * Stand-in for Minecraft's generator options: the seed the worlds are generated from.
 */
public class class_5285 {
	public final long seed;

	public class_5285(long seed) {
		this.seed = seed;
	}
}

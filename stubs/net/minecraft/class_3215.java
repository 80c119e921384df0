package net.minecraft;

/**
 * Stand-in for Minecraft's server chunk manager: counts the spawn chunks loaded so far.
 */
public class class_3215 {
	private int loaded;

	public int method_17301() {
		return loaded;
	}

	public void loadNext() {
		loaded++;
	}
}

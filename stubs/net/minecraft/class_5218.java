package net.minecraft;

/**
 * Stand-in for Minecraft's paths in a level's folder: the folder itself.
 */
public class class_5218 {
	public static final class_5218 field_24188 = new class_5218(".");
	final String path;

	private class_5218(String path) {
		this.path = path;
	}
}

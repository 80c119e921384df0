package net.minecraft;

/**
 * Stand-in for Minecraft's profiler result: no timings are kept.
 */
public class class_3696 {
	/**
	 * A section's path as shown, its parts joined by dots.
	 */
	public static String method_21721(String path) {
		return path.replace('\u001e', '.');
	}
}

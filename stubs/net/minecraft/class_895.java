package net.minecraft;

/**
 * Stand-in for Minecraft's ender dragon renderer and its model: draw nothing.
 */
public class class_895 extends class_897<class_1510> {
	private final class_625 field_21008 = new class_625();

	public static class class_625 {
		private class_1510 field_21441;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's fluid: the stand-in's worlds hold none.
 */
public class class_3611 {
	public static final class_3611 EMPTY = new class_3611();
}

package net.minecraft;

/**
 * Stand-in for Minecraft's block tags: the logs, of which the stand-in has none.
 */
public class class_3481 {
	/**
	 * Empty, so no block counts as a log, unlike Minecraft's log tag.
	 */
	public static final class_3494<class_2248> field_15475 = new class_3494<>();
}

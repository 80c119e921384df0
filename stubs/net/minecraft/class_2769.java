package net.minecraft;

/**
 * Stand-in for Minecraft's block state property: the value a block's default state has.
 */
public class class_2769<T extends Comparable<T>> {
	final T defaultValue;

	public class_2769(T defaultValue) {
		this.defaultValue = defaultValue;
	}
}

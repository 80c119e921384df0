package net.minecraft;

/**
 * Stand-in for Minecraft's block state property: a name and the value a block's default state has.
 */
public class class_2769<T extends Comparable<T>> {
	private final String name;
	final T defaultValue;

	public class_2769(String name, T defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	@Override
	public String toString() {
		return name;
	}
}

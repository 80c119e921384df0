package net.minecraft;

/**
 * Stand-in for Minecraft's sound event.
 */
public class class_3414 {
	private final class_2960 id;

	public class_3414(class_2960 id) {
		this.id = id;
	}

	public class_2960 method_14833() {
		return id;
	}
}

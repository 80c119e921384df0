package net.minecraft;

/**
 * Stand-in for Minecraft's sprite: the atlas it lies on.
 */
public class class_1058 {
	private final class_1059 atlas;

	public class_1058(class_1059 atlas) {
		this.atlas = atlas;
	}

	public class_1059 method_24119() {
		return atlas;
	}
}

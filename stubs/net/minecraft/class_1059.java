package net.minecraft;

/**
 * Stand-in for Minecraft's sprite atlas texture: the blocks' atlas, or one made with its texture's id.
 */
public class class_1059 {
	public static final class_2960 field_5275 = new class_2960("textures/atlas/blocks.png");
	private final class_2960 id;

	public class_1059(class_2960 id) {
		this.id = id;
	}

	public class_2960 method_24106() {
		return id;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's mob spawner block entity.
 */
public class class_2636 extends class_2586 {
	public class_2636(class_2338 pos) {
		super(pos);
	}
}

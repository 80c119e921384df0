package net.minecraft;

/**
 * Stand-in for Minecraft's chest block entity.
 */
public class class_2595 extends class_2586 {
	public class_2595(class_2338 pos) {
		super(pos);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's framebuffer: nothing is drawn into it.
 */
public class class_276 {
	public void method_1240() {
	}
}

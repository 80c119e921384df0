package net.minecraft;

/**
 * Stand-in for Minecraft's item renderer: nothing is drawn.
 */
public class class_918 {
	/**
	 * Empty here, while Minecraft draws the item.
	 */
	public void method_27953(class_1799 stack, int x, int y) {
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's overlay: drawn over the screen each frame while it is set.
 */
public abstract class class_4071 {
	/**
	 * Cannot say whether the game pauses beneath it, as Minecraft's overlays can.
	 */
	public abstract void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta);
}

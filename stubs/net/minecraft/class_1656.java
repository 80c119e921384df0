package net.minecraft;

/**
 * Stand-in for Minecraft's player abilities: how fast the player flies.
 */
public class class_1656 {
	private float flySpeed = 0.05F;

	public void method_7248(float flySpeed) {
		this.flySpeed = flySpeed;
	}
}

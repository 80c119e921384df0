package net.minecraft;

/**
 * Stand-in for Minecraft's entity: a position in the world.
 */
public class class_1297 {
	private double x;
	private double y;
	private double z;

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}
}

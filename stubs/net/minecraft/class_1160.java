package net.minecraft;

/**
 * Stand-in for Minecraft's 3D vector of floats.
 */
public class class_1160 {
	/**
	 * Final here, though Minecraft's vector can be changed in place.
	 */
	private final float x;
	private final float y;
	private final float z;

	public class_1160(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float method_4943() {
		return x;
	}

	public float method_4945() {
		return y;
	}

	public float method_4947() {
		return z;
	}
}

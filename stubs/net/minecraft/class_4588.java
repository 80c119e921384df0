package net.minecraft;

/**
 * Stand-in for Minecraft's vertex consumer: takes a shape's vertices one at a time.
 */
public interface class_4588 {
	class_4588 method_22912(double x, double y, double z);

	/**
	 * A position through a matrix: the stand-in's matrices compute no transform.
	 */
	default class_4588 method_22918(class_1159 matrix, float x, float y, float z) {
		return method_22912(x, y, z);
	}

	class_4588 method_1336(int red, int green, int blue, int alpha);

	class_4588 method_22913(float u, float v);

	void method_1344();

	/**
	 * A whole vertex at once; the overlay, light and normal are not kept here.
	 */
	default void method_23919(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
		method_22912(x, y, z).method_1336((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255)).method_22913(u, v).method_1344();
	}
}

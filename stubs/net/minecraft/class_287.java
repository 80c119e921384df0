package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's buffer builder: takes the vertices of a shape; nothing is drawn.
 * The shape's format and the x and y of its vertices are kept.
 */
public class class_287 implements class_4588 {
	public class_290 format;
	public final List<float[]> vertices = new ArrayList<>();

	public class_287() {
	}

	public class_287(int initialCapacity) {
	}

	public void method_1328(int drawMode, class_290 format) {
		this.format = format;
		vertices.clear();
	}

	/**
	 * Drops z and ignores the matrix, while the game's buffer transforms the vertex by it.
	 */
	public class_287 method_22918(class_1159 matrix, float x, float y, float z) {
		vertices.add(new float[]{x, y});
		return this;
	}

	@Override
	public class_287 method_22912(double x, double y, double z) {
		vertices.add(new float[]{(float) x, (float) y});
		return this;
	}

	@Override
	public class_287 method_1336(int red, int green, int blue, int alpha) {
		return this;
	}

	public class_287 method_22915(float red, float green, float blue, float alpha) {
		return this;
	}

	public class_287 method_22913(float u, float v) {
		return this;
	}

	public void method_1344() {
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's buffer builder: takes the vertices of a shape; nothing is drawn.
 */
public class class_287 {
	public void method_1328(int drawMode, class_290 format) {
	}

	public class_287 method_22918(class_1159 matrix, float x, float y, float z) {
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

package net.minecraft;

import java.util.function.BiFunction;

/**
 * Stand-in for Minecraft's entity type: how to create the entity, and its size.
 */
public class class_1299<T extends class_1297> {
	public static final class_1299<class_1308> field_6085 = new class_1299<>(class_1308::new, 0.9F, 1.4F);
	public static final class_1299<class_1308> field_6115 = new class_1299<>(class_1308::new, 0.9F, 1.3F);
	public static final class_1299<class_1308> field_6093 = new class_1299<>(class_1308::new, 0.9F, 0.9F);
	public static final class_1299<class_1308> field_6132 = new class_1299<>(class_1308::new, 0.4F, 0.7F);

	private final BiFunction<class_1299<T>, class_1937, T> factory;
	private final float width;
	final float height;

	public class_1299(BiFunction<class_1299<T>, class_1937, T> factory, float width, float height) {
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	public boolean method_5896() {
		return true;
	}

	public float method_17685() {
		return width;
	}

	public class_238 method_17683(double x, double y, double z) {
		return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	public T method_5883(class_1937 world) {
		return factory.apply(this, world);
	}
}

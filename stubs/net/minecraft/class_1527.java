package net.minecraft;

import java.util.function.Function;

/**
 * Stand-in for Minecraft's dragon phase types: the holding pattern (id 0) and dying (id 9).
 */
public class class_1527<T extends class_1521> {
	public static final class_1527<class_1531> field_7069 = new class_1527<>(0, class_1531::new);
	public static final class_1527<class_1522> field_7068 = new class_1527<>(9, dragon -> new class_1522(dragon) {
		public class_1527<class_1522> method_6849() {
			return field_7068;
		}
	});

	private final int id;
	private final Function<class_1510, T> factory;

	private class_1527(int id, Function<class_1510, T> factory) {
		this.id = id;
		this.factory = factory;
	}

	public int method_6871() {
		return id;
	}

	T create(class_1510 dragon) {
		return factory.apply(dragon);
	}
}

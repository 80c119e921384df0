package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import java.util.function.Function;

/**
 * Stand-in for Minecraft's dragon phase types: the holding pattern (id 0), dying (id 9), and phases
 * in which the dragon keeps still (ids 1, 2, 3 and 8).
 */
public class class_1527<T extends class_1521> {
	private static final Map<Integer, class_1527<?>> BY_ID = new HashMap<>();
	public static final class_1527<class_1531> field_7069 = new class_1527<>(0, class_1531::new);
	/**
	 * Dying aims nowhere here; Minecraft's dying phase flies the dragon to the portal.
	 */
	public static final class_1527<class_1522> field_7068 = new class_1527<>(9, dragon -> new class_1522(dragon) {
		public class_1527<class_1522> method_6849() {
			return field_7068;
		}
	});
	/**
	 * These four leave the dragon still here, where Minecraft's phases of these ids move it toward
	 * a player or the portal.
	 */
	public static final class_1527<class_1522> field_7076 = still(1);
	public static final class_1527<class_1522> field_7071 = still(2);
	public static final class_1527<class_1522> field_7067 = still(3);
	public static final class_1527<class_1522> field_7078 = still(8);

	private final int id;
	private final Function<class_1510, T> factory;

	private class_1527(int id, Function<class_1510, T> factory) {
		this.id = id;
		this.factory = factory;
		BY_ID.put(id, this);
	}

	public int method_6871() {
		return id;
	}

	T create(class_1510 dragon) {
		return factory.apply(dragon);
	}

	public static class_1527<?> method_6868(int id) {
		return BY_ID.getOrDefault(id, field_7069);
	}

	/**
	 * A phase in which the dragon keeps where it is.
	 */
	@SuppressWarnings("unchecked")
	private static class_1527<class_1522> still(int id) {
		class_1527<class_1522>[] type = new class_1527[1];
		type[0] = new class_1527<>(id, dragon -> new class_1522(dragon) {
			public class_1527<class_1522> method_6849() {
				return type[0];
			}
		});
		return type[0];
	}
}

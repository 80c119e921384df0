package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's game rules: each rule of a level, made from its type on first use.
 */
public class class_1928 {
	private final Map<class_4313<?>, Object> rules = new HashMap<>();

	public boolean method_8355(class_4313<class_4310> key) {
		return ((class_4310) rules.computeIfAbsent(key, k -> key.type.factory.get())).value;
	}

	public enum class_5198 {
		MISC
	}

	public static final class class_4313<T> {
		private final class_4314<T> type;

		public class_4313(class_4314<T> type) {
			this.type = type;
		}
	}

	public static final class class_4314<T> {
		private final Supplier<T> factory;

		public class_4314(Supplier<T> factory) {
			this.factory = factory;
		}
	}

	public static class class_4310 {
		/**
		 * Final, so each rule keeps its factory's value; Minecraft's rules can be changed.
		 */
		private final boolean value;

		public class_4310(boolean value) {
			this.value = value;
		}
	}
}

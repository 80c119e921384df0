package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft's input util: keys by type and code, and which keys are held (set by the
 * host's keyboard instead of GLFW).
 */
public class class_3675 {
	private static final Map<String, class_306> BY_NAME = new HashMap<>();
	public static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();
	public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

	public static class_306 method_15981(String translationKey) {
		class_306 key = BY_NAME.get(translationKey);
		if (key != null) return key;
		if (translationKey.startsWith("key.mouse.")) {
			String name = translationKey.substring("key.mouse.".length());
			int code = switch (name) {
				case "left" -> 0;
				case "right" -> 1;
				case "middle" -> 2;
				default -> Integer.parseInt(name) - 1;
			};
			return class_307.field_1672.method_1447(code);
		}
		return class_307.field_1668.method_1447(Integer.parseInt(translationKey.substring("key.keyboard.".length())));
	}

	/**
	 * The window is ignored, whereas Minecraft asks GLFW about that window.
	 */
	public static boolean method_15987(long window, int code) {
		return HELD.contains(code);
	}

	public enum class_307 {
		field_1668,
		field_1671,
		field_1672;

		private final Map<Integer, class_306> keys = new HashMap<>();

		public class_306 method_1447(int code) {
			class_306 key = keys.get(code);
			if (key == null) {
				key = new class_306(this, code);
				keys.put(code, key);
				BY_NAME.put(key.method_1441(), key);
			}
			return key;
		}
	}

	public static final class class_306 {
		private final class_307 type;
		private final int code;

		private class_306(class_307 type, int code) {
			this.type = type;
			this.code = code;
		}

		public class_307 method_1442() {
			return type;
		}

		public int method_1444() {
			return code;
		}

		public String method_1441() {
			if (type == class_307.field_1672) {
				return "key.mouse." + switch (code) {
					case 0 -> "left";
					case 1 -> "right";
					case 2 -> "middle";
					default -> String.valueOf(code + 1);
				};
			}
			// Keyboard keys are named by code here, as key.keyboard.65, whereas Minecraft uses key
			// names such as key.keyboard.a, which method_15981 cannot parse.
			return code == -1 ? "key.keyboard.unknown" : "key.keyboard." + code;
		}

		public class_2561 method_27445() {
			return new class_2588(method_1441());
		}

		@Override
		public String toString() {
			return method_1441();
		}
	}
}

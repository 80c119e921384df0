package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's compound tag: named values, nested compounds and lists.
 */
public class class_2487 implements class_2520 {
	final Map<String, Object> values = new LinkedHashMap<>();

	public void method_10566(String key, class_2520 tag) {
		values.put(key, tag);
	}

	public void method_10582(String key, String value) {
		values.put(key, value);
	}

	public void method_10569(String key, int value) {
		values.put(key, value);
	}

	public void method_10544(String key, long value) {
		values.put(key, value);
	}

	public long method_10537(String key) {
		// Only a stored long is read; Minecraft reads any number tag as a long, where this gives
		// 0.
		return values.get(key) instanceof Long value ? value : 0L;
	}

	public void method_10567(String key, byte value) {
		values.put(key, value);
	}

	public void method_10556(String key, boolean value) {
		values.put(key, (byte) (value ? 1 : 0));
	}

	public void method_10548(String key, float value) {
		values.put(key, class_2494.method_23244(value));
	}

	public void method_10551(String key) {
		values.remove(key);
	}

	public boolean method_10545(String key) {
		return values.containsKey(key);
	}

	public String method_10558(String key) {
		return values.get(key) instanceof String value ? value : "";
	}

	public int method_10550(String key) {
		return (int) method_10574(key);
	}

	public float method_10583(String key) {
		return (float) method_10574(key);
	}

	public double method_10574(String key) {
		// A non-number value throws here; Minecraft's number getters give 0 instead.
		return values.containsKey(key) ? number(values.get(key)) : 0.0;
	}

	public class_2487 method_10562(String key) {
		return values.get(key) instanceof class_2487 value ? value : new class_2487();
	}

	public class_2499 method_10580(String key) {
		return values.get(key) instanceof class_2499 value ? value : new class_2499();
	}

	static double number(Object value) {
		if (value instanceof class_2489 tag) return tag.value;
		if (value instanceof class_2494 tag) return tag.value;
		return ((Number) value).doubleValue();
	}
}

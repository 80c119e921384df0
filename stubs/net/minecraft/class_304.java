package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's key binding: a key, and how many presses of it are still to be handled.
 */
public class class_304 {
	private static final List<class_304> ALL = new ArrayList<>();
	private final int code;
	private int field_1661;

	public class_304(String translationKey, int code, String category) {
		this.code = code;
		ALL.add(this);
	}

	/**
	 * Counts a press of the key on every binding it is bound to.
	 */
	public static void method_1420(int code) {
		for (class_304 binding : ALL) {
			if (binding.code == code) binding.field_1661++;
		}
	}

	public boolean method_1436() {
		if (field_1661 == 0) return false;
		field_1661--;
		return true;
	}

	public boolean method_1417(int keyCode, int scanCode) {
		return keyCode == code;
	}
}

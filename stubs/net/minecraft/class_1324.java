package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's attribute instance: the attribute's default value with the modifiers
 * applied.
 */
public class class_1324 {
	private final class_1320 attribute;
	private final List<class_1322> modifiers = new ArrayList<>();

	public class_1324(class_1320 attribute, Consumer<class_1324> updateCallback) {
		// The callback is ignored.
		this.attribute = attribute;
	}

	public void method_26835(class_1322 modifier) {
		modifiers.add(modifier);
	}

	public double method_6194() {
		double base = attribute.defaultValue;
		for (class_1322 modifier : modifiers) if (modifier.method_6182() == class_1322.class_1323.field_6328) base += modifier.method_6186();
		double total = base;
		for (class_1322 modifier : modifiers) if (modifier.method_6182() == class_1322.class_1323.field_6330) total += base * modifier.method_6186();
		for (class_1322 modifier : modifiers) if (modifier.method_6182() == class_1322.class_1323.field_6331) total *= 1.0 + modifier.method_6186();
		// Returned unclamped; Minecraft's passes the total through the attribute's clamp.
		return total;
	}
}

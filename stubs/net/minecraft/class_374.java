package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's toast manager: the toasts shown, each with the time it was first drawn.
 */
public class class_374 {
	private final class_310 field_2378;
	private final Map<class_368, Long> toasts = new LinkedHashMap<>();

	public class_374(class_310 client) {
		this.field_2378 = client;
	}

	public void method_1999(class_368 toast) {
		toasts.put(toast, -1L);
	}

	/**
	 * Has each toast draw itself, and drops those that say they are done.
	 */
	public void method_1996(class_4587 matrices) {
		long now = class_156.method_658();
		// Every toast is drawn each frame, unlike Minecraft, which shows a few at a time in slots
		// and queues the rest.
		toasts.entrySet().removeIf(toast -> {
			if (toast.getValue() < 0) toast.setValue(now);
			return toast.getKey().method_1986(matrices, this, now - toast.getValue()) == class_368.class_369.field_2209;
		});
	}

	public class_310 method_1995() {
		return field_2378;
	}
}

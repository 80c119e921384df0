/*
 * Reads two private lists of the open class_437 screen by reflection, flattens them and the rows
 * of any class_4265 child into one widget list, and clicks a widget by moving the mouse onto it
 * and sending two button events.
 */
package com.pelbebex.client;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4265;
import net.minecraft.class_437;

/**
 * Finds the widgets of the open screen, its lists' rows included, and clicks them with the mouse.
 */
public class Screens {
	@SuppressWarnings("unchecked")
	public static List<class_339> widgets() {
		class_437 screen = class_310.method_1551().field_1755;
		List<class_339> widgets = new ArrayList<>();
		try {
			// getDeclaredField only finds fields declared on class_437 itself.
			Field buttons = class_437.class.getDeclaredField("field_22791");
			Field children = class_437.class.getDeclaredField("field_22786");
			buttons.setAccessible(true);
			children.setAccessible(true);
			// A widget held in both lists appears twice; the first-match lookups below are not
			// affected.
			widgets.addAll((List<class_339>) buttons.get(screen));
			for (Object child : (List<?>) children.get(screen)) {
				if (child instanceof class_339 widget) widgets.add(widget);
				if (child instanceof class_4265<?> list) {
					for (class_4265.class_4266<?> entry : list.method_25396()) {
						// Each row child is cast to class_339, so a row holding anything else
						// throws ClassCastException.
						for (Object each : entry.method_25396()) widgets.add((class_339) each);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return widgets;
	}

	/**
	 * The first widget with that label, after a frame has placed and labelled them.
	 */
	public static class_339 widget(String label) {
		class_310.method_1551().method_1523(false);
		return widgets().stream().filter(widget -> widget.method_25369().getString().equals(label)).findFirst().orElseThrow(() -> new AssertionError("no widget " + label));
	}

	/**
	 * Clicks the first enabled widget with that label.
	 */
	public static void click(String label) {
		class_310.method_1551().method_1523(false);
		click(widgets().stream().filter(widget -> widget.field_22763 && widget.field_22764 && widget.method_25369().getString().equals(label)).findFirst().orElseThrow(() -> new AssertionError("no enabled widget " + label)));
	}

	public static void click(class_339 widget) {
		class_310 client = class_310.method_1551();
		double scale = client.method_22683().method_4495();
		// One GUI pixel inside the top-left corner, scaled to window pixels: a widget at 100,40
		// with scale 2 gets the cursor at 202,82.
		client.field_1729.method_1600(0L, (widget.field_22760 + 1) * scale, (widget.field_22761 + 1) * scale);
		// Third argument 1 then 0, press then release, at the position just set.
		client.field_1729.method_1601(0L, 0, 1, 0);
		client.field_1729.method_1601(0L, 0, 0, 0);
	}
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's toast manager: the toasts shown.
 */
public class class_374 {
	public final List<class_368> toasts = new ArrayList<>();

	public void method_1999(class_368 toast) {
		toasts.add(toast);
	}

	/**
	 * Draws the toasts; nothing is drawn here.
	 */
	public void method_1996(class_4587 matrices) {
	}
}

package net.minecraft;

import java.util.ArrayList;

/**
 * Stand-in for Minecraft's list tag.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
	public double getDouble(int index) {
		// An index out of range throws here; Minecraft's list gives 0.0.
		return class_2487.number(get(index));
	}
}

package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Minecraft's player advancement tracker: the criteria listeners it holds.
 */
public class class_2985 {
	public final Set<Object> listeners = new HashSet<>();

	public void method_12881() {
		listeners.clear();
	}
}

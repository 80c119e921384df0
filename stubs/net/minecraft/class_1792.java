package net.minecraft;

/**
 * Stand-in for Minecraft's item.
 */
public class class_1792 {
	@Override
	public String toString() {
		return class_2378.field_11142.method_10221(this).method_12832();
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's profiler timing: a section's name, its share of its parent and of the
 * whole, in percent, and the colour it is drawn in.
 */
public class class_3534 {
	public final String field_15738;
	public final double field_15739;
	public final double field_15737;

	public class_3534(String name, double parentUsagePercentage, double totalUsagePercentage) {
		this.field_15738 = name;
		this.field_15739 = parentUsagePercentage;
		this.field_15737 = totalUsagePercentage;
	}

	public int method_15409() {
		return (field_15738.hashCode() & 0xAAAAAA) + 0x444444;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's path node: a block position.
 */
public class class_9 {
	public final int field_40;
	public final int field_39;
	public final int field_38;

	public class_9(int x, int y, int z) {
		this.field_40 = x;
		this.field_39 = y;
		this.field_38 = z;
	}

	public class_2338 method_22879() {
		return new class_2338(field_40, field_39, field_38);
	}
}

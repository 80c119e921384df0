package net.minecraft;

/**
 * Stand-in for Minecraft's item: how many of it a stack holds.
 */
public class class_1792 implements class_1935 {
	private final int maxCount;

	public class_1792() {
		this(64);
	}

	public class_1792(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}

	public int method_7882() {
		return maxCount;
	}

	/**
	 * No item here wears out.
	 */
	public int method_7841() {
		return 0;
	}

	@Override
	public String toString() {
		return class_2378.field_11142.method_10221(this).method_12832();
	}
}

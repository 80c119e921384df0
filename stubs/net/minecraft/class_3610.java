package net.minecraft;

/**
 * Stand-in for Minecraft's fluid state: the fluid in a block.
 */
public class class_3610 {
	public static final class_3610 EMPTY = new class_3610(class_3611.EMPTY);

	private final class_3611 fluid;

	public class_3610(class_3611 fluid) {
		this.fluid = fluid;
	}

	public boolean method_15767(class_3494<class_3611> tag) {
		return tag.method_15141(fluid);
	}

	public boolean method_15771() {
		return fluid != class_3611.EMPTY;
	}

	public class_3611 method_15772() {
		return fluid;
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's checkbox: pressing it checks or unchecks it.
 */
public class class_4286 extends class_4264 {
	public boolean field_19230;

	public class_4286(int x, int y, int width, int height, class_2561 message, boolean checked) {
		super(x, y, width, height, message);
		this.field_19230 = checked;
	}

	@Override
	public void method_25306() {
		field_19230 = !field_19230;
	}

	public boolean method_20372() {
		return field_19230;
	}
}

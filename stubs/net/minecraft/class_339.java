package net.minecraft;

/**
 * Stand-in for Minecraft's button widget base: a box with a message that takes clicks inside it.
 */
public abstract class class_339 extends class_332 implements class_364 {
	protected int field_22758;
	protected int field_22759;
	public int field_22760;
	public int field_22761;
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	protected boolean field_22762;
	protected float field_22765 = 1.0F;
	public static final class_2960 field_22757 = new class_2960("textures/gui/widgets.png");
	private class_2561 message;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.field_22760 = x;
		this.field_22761 = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		this.field_22762 = mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
		if (field_22764) method_25359(matrices, mouseX, mouseY, delta);
	}

	public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
		class_310.method_1551().method_1531().method_22813(field_22757);
		method_27534(matrices, class_310.method_1551().field_1772, message, field_22760 + field_22758 / 2, field_22761 + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (!field_22763 || !field_22764 || mouseX < field_22760 || mouseY < field_22761 || mouseX >= field_22760 + field_22758 || mouseY >= field_22761 + field_22759) return false;
		method_25348(mouseX, mouseY);
		return true;
	}

	public void method_25348(double mouseX, double mouseY) {
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (button != 0) return false;
		method_25349(mouseX, mouseY, deltaX, deltaY);
		return true;
	}

	protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public int method_25368() {
		return field_22758;
	}

	public int method_25364() {
		return field_22759;
	}

	public void method_25358(int width) {
		this.field_22758 = width;
	}

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return field_22763 && field_22764 && mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
	}
}

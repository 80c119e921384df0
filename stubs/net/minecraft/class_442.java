package net.minecraft;

/**
 * Stand-in for Minecraft's title screen.
 * Its splash line, once set, is drawn with the screen.
 */
public class class_442 extends class_437 {
	private String field_2586;

	public class_442() {
		super(class_2561.method_30163("Title"));
	}

	/**
	 * Adds no buttons here, unlike Minecraft's title screen.
	 */
	@Override
	protected void method_25426() {
	}

	@Override
	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		if (field_2586 != null) class_332.method_27534(matrices, field_22793, class_2561.method_30163(field_2586), field_22789 / 2 + 90, 70, 0xFFFF00);
		super.method_25394(matrices, mouseX, mouseY, delta);
	}
}

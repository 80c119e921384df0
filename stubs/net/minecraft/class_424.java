package net.minecraft;

/**
 * Stand-in for Minecraft's save-level screen: a message shown while the world is saved and left.
 */
public class class_424 extends class_437 {
	public class_424(class_2561 message) {
		super(message);
	}

	@Override
	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		method_27534(matrices, field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFF);
	}
}

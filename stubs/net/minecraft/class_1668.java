package net.minecraft;

/**
 * Stand-in for Minecraft's fireball: a projectile with a power, added to its velocity each tick.
 */
public class class_1668 extends class_1676 {
	public double field_7601;
	public double field_7600;
	public double field_7599;

	public class_1668(class_1299<? extends class_1668> type, class_1937 world) {
		super(type, world);
	}

	@Override
	public void method_5773() {
		// Moves by its power directly, with no velocity build-up or drag, unlike Minecraft.
		method_5784(class_1313.field_6308, new class_243(field_7601, field_7600, field_7599));
		super.method_5773();
	}
}

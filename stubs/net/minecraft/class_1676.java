package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's projectile: flies by its velocity each tick, without drag or gravity,
 * and hits the first block it flies into.
 */
public class class_1676 extends class_1297 {
	@Nullable private class_1297 owner;
	private class_243 velocity = class_243.field_1353;

	public class_1676(class_1299<? extends class_1676> type, class_1937 world) {
		super(type, world);
	}

	@Nullable
	public class_1297 method_24921() {
		return owner;
	}

	public void method_7432(@Nullable class_1297 owner) {
		this.owner = owner;
	}

	public void method_18799(class_243 velocity) {
		this.velocity = velocity;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		method_5784(class_1313.field_6308, velocity);
		// Only the block it ends in is tested; Minecraft casts a ray along the move.
		if (!field_6002.method_8320(method_24515()).method_27852(class_2246.field_10124)) method_7488(new class_239(class_239.class_240.field_1332));
	}

	protected void method_7488(class_239 hitResult) {
		method_5650();
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's ender dragon part: hitting it hits its dragon.
 */
public class class_1508 extends class_1297 {
	public final class_1510 field_7007;

	public class_1508(class_1510 owner) {
		this.field_7007 = owner;
	}

	public boolean method_5643(class_1282 source, float amount) {
		return field_7007.method_6816(this, source, amount);
	}
}

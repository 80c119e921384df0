package net.minecraft;

/**
 * Stand-in for Minecraft's slot: one slot of an inventory, shown by a screen handler.
 */
public class class_1735 {
	public final class_1263 field_7871;
	public final int field_7874;

	public class_1735(class_1263 inventory, int index, int x, int y) {
		this.field_7871 = inventory;
		this.field_7874 = index;
	}

	public class_1799 method_7677() {
		return field_7871.method_5438(field_7874);
	}

	public void method_7673(class_1799 stack) {
		// Unlike Minecraft, the slot is not marked dirty.
		field_7871.method_5447(field_7874, stack);
	}
}

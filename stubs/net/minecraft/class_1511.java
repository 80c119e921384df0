package net.minecraft;

/**
 * Stand-in for Minecraft's end crystal: any hit destroys it, and the dragons in its world are told.
 */
public class class_1511 extends class_1297 {
	public class_1511(class_1299<? extends class_1511> type, class_1937 world) {
		super(type, world);
	}

	public boolean method_5643(class_1282 source, float amount) {
		if (field_5988) return false;
		// Nothing explodes; Minecraft's crystal blows up when hit.
		method_5650();
		for (class_1297 entity : field_6002.entities) {
			if (entity instanceof class_1510 dragon) dragon.method_6828(this, method_24515(), source);
		}
		return true;
	}
}

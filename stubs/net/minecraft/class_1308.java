package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's mob: spawns on solid ground, clear of other entities; once dead, it lies
 * dying for a second and leaves the world.
 */
public class class_1308 extends class_1309 {
	private int deathTime;

	public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
		this.type = type;
		this.field_6002 = world;
	}

	@Override
	protected void method_6108() {
		if (++deathTime == 20) method_5650();
	}

	/**
	 * No mob has its AI turned off here.
	 */
	public boolean method_5987() {
		return false;
	}

	public boolean method_5979(class_1937 world, class_3730 reason) {
		return !world.method_8320(method_24515().method_10069(0, -1, 0)).method_27852(class_2246.field_10124);
	}

	public boolean method_5957(class_1937 world) {
		// Only other entities are checked; Minecraft's also refuses a box that holds fluid.
		return world.method_8333(this, method_5829(), entity -> true).isEmpty();
	}

	@Nullable
	public class_1315 method_5943(class_1937 world, class_1266 difficulty, class_3730 reason, @Nullable class_1315 entityData, @Nullable class_2487 tag) {
		return entityData;
	}
}

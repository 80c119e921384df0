package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's player: inventory and experience level.
 */
public class class_1657 extends class_1309 {
	public final class_1661 field_7514 = new class_1661();
	public final class_1723 field_7498 = new class_1723();
	public class_1703 field_7512 = field_7498;
	private final class_1702 hungerManager = new class_1702();
	public int field_7520;

	public class_1657() {
	}

	public class_1657(class_1937 world, class_2338 pos, GameProfile profile) {
		this.field_6002 = world;
		method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
	}

	public class_1702 method_7344() {
		return hungerManager;
	}

	public boolean method_7337() {
		return false;
	}
}

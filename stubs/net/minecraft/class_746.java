package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's client player: where the view turns and the arm sways.
 */
public class class_746 extends class_1657 {
	/**
	 * The local player has every permission level in a world with cheats allowed, and none
	 * otherwise.
	 */
	public boolean method_5687(int level) {
		class_1132 server = class_310.method_1551().method_1576();
		// Minecraft compares with the permission level the server sent instead.
		return level <= (server != null && server.method_27728().method_194() ? 4 : 0);
	}

	public float field_3931;
	public float field_3932;
	public float field_3914;
	public float field_3916;

	public class_746() {
	}

	public class_746(class_1937 world, class_2338 pos, GameProfile profile) {
		super(world, pos, profile);
	}
}

package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's client player: where the view turns and the arm sways.
 */
public class class_746 extends class_1657 {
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

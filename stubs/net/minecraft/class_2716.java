package net.minecraft;

/**
 * Stand-in for Minecraft's packet that takes entities from a client's world.
 */
public class class_2716 implements class_2596<Object> {
	private final int[] entityIds;

	public class_2716(int... entityIds) {
		this.entityIds = entityIds;
	}
}

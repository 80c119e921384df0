/*
 * Names the three dimensions a timeline can belong to, picks one from a dimension object and
 * resolves it to the server's world through its stored key.
 */
package com.pelbebex.client.anticheat.replay.format;

import net.minecraft.class_1937;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * The dimension a timeline happened in, written as its ordinal.
 */
public enum WorldTypes {
	OVERWORLD(class_1937.field_25179),
	NETHER(class_1937.field_25180),
	END(class_1937.field_25181);

	private final class_5321<class_1937> key;

	WorldTypes(class_5321<class_1937> key) {
		this.key = key;
	}

	public static WorldTypes fromDimension(class_2874 dimension) {
		// method_27998 is checked first, so a dimension for which both checks hold counts as
		// NETHER.
		if (dimension.method_27998()) return NETHER;
		return dimension.method_28543() ? END : OVERWORLD;
	}

	public static WorldTypes byId(int id) {
		// Indexes by ordinal, so reordering the constants changes what stored ids mean; an id
		// outside 0 to 2 throws.
		return values()[id];
	}

	public class_3218 toWorld(MinecraftServer server) {
		return server.method_3847(key);
	}
}

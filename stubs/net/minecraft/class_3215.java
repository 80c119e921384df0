package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's server chunk manager: counts the spawn chunks loaded so far, and loads
 * the chunks around a player of its world.
 */
public class class_3215 {
	private int loaded;
	@Nullable private final class_3218 world;

	public class_3215() {
		this(null);
	}

	public class_3215(@Nullable class_3218 world) {
		this.world = world;
	}

	public int method_17301() {
		return loaded;
	}

	public void loadNext() {
		loaded++;
	}

	public void method_14096(class_3222 player) {
		if (world == null) return;
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) world.getChunk(player.method_24515().method_10069(x * 16, 0, z * 16));
		}
	}
}

package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's server chunk manager: counts the spawn chunks loaded so far, and loads
 * the chunks within the view distance around a player of its world.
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
		// The radius comes from the client's view distance option, where Minecraft's server uses
		// its own view distance.
		int distance = class_310.method_1551().field_1690.field_1870;
		class_1923 centre = new class_1923(player.method_24515());
		for (int x = -distance; x <= distance; x++) {
			for (int z = -distance; z <= distance; z++) world.method_8497(centre.field_9181 + x, centre.field_9180 + z);
		}
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's ender dragon fight: the exit portal at the end's centre and the gateways
 * it opens.
 */
public class class_2881 {
	private final class_3218 world;
	private final class_3213 field_13119 = new class_3213();
	public int crystals;

	public class_2881(class_3218 world) {
		this.world = world;
	}

	/**
	 * Places the exit portal; it is open (holds portal blocks) once the dragon has been killed.
	 */
	public void method_12518(boolean previouslyKilled) {
		// Places nothing when false, while the game's fight still builds the portal frame, only
		// without portal blocks.
		if (!previouslyKilled) return;
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) world.method_8501(new class_2338(x, 64, z), class_2246.field_10027.method_9564());
		}
	}

	public void method_12516(class_2338 pos) {
		world.method_8501(pos, class_2246.field_10613.method_9564());
	}

	/**
	 * The boss bar shows to the players in the end within 192 blocks of its centre.
	 */
	protected void method_12520() {
		for (class_1657 player : world.method_18456()) {
			if (!(player instanceof class_3222 serverPlayer)) continue;
			if (player.method_19538().method_1025(new class_243(0.0, player.method_23318(), 0.0)) < 192.0 * 192.0) field_13119.method_14088(serverPlayer);
			else field_13119.method_14089(serverPlayer);
		}
	}

	/**
	 * A dragon is about to be placed: its boss bar shows.
	 */
	public void method_12522() {
		field_13119.method_14091(true);
	}

	/**
	 * Counts the crystals still on the spikes.
	 */
	public void method_12524() {
		crystals = 0;
		for (class_3310.class_3181 spike : class_3310.method_14506(world)) crystals += world.method_18467(class_1511.class, spike.method_13968()).size();
	}
}

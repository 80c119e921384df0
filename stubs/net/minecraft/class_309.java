package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's keyboard handler: key events of the window keep the held keys, run
 * the F3 actions (a release of F3 alone toggles the debug screen), go to the open screen or count
 * as presses of the key bindings, and Escape with no screen open pauses the game.
 */
public class class_309 {
	private final class_310 field_1678;
	public String clipboard = "";
	private boolean field_1679;

	public class_309(class_310 client) {
		this.field_1678 = client;
	}

	public void method_1466(long window, int key, int scancode, int action, int modifiers) {
		if (window != field_1678.method_22683().method_4490()) return;
		if (action == GLFW.GLFW_RELEASE) class_3675.HELD.remove(key);
		else class_3675.HELD.add(key);
		if (action == GLFW.GLFW_PRESS && key != GLFW.GLFW_KEY_F3 && class_3675.HELD.contains(GLFW.GLFW_KEY_F3) && method_1468(key)) {
			field_1679 = true;
			return;
		}
		if (field_1678.field_1755 != null) {
			class_437 screen = field_1678.field_1755;
			if (action == GLFW.GLFW_RELEASE ? screen.method_16803(key, scancode, modifiers) : screen.method_25404(key, scancode, modifiers)) return;
		}
		// A press the screen leaves goes on to the key bindings; the game's own take it only with no screen.
		if (action == GLFW.GLFW_PRESS) {
			if (field_1678.field_1755 == null) class_304.method_1420(key);
		} else if (action == GLFW.GLFW_RELEASE && key == GLFW.GLFW_KEY_F3 && field_1678.field_1755 == null) {
			if (field_1679) {
				field_1679 = false;
			} else {
				class_315 options = field_1678.field_1690;
				options.field_1866 = !options.field_1866;
				options.field_1880 = options.field_1866 && class_437.method_25442();
				options.field_1893 = options.field_1866 && class_437.method_25443();
			}
		}
		if (field_1678.field_1755 == null && action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_ESCAPE) field_1678.method_1507(new class_433());
	}

	/**
	 * F3 with another key, in the integrated server's world: F3+C copies the player's position (as
	 * a teleport command with permission level 2), F3+N switches between spectator and survival
	 * and F3+F4 to the next game mode, both with permission level 2.
	 */
	public boolean method_1468(int key) {
		class_746 player = field_1678.field_1724;
		class_1132 server = field_1678.method_1576();
		if (player == null || server == null) return false;
		switch (key) {
			case GLFW.GLFW_KEY_C -> clipboard = (player.method_5687(2) ? "/tp @s " : "") + player.method_23317() + " " + player.method_23318() + " " + player.method_23321();
			case GLFW.GLFW_KEY_N -> {
				if (!player.method_5687(2)) return false;
				// Switches every player on the server, while the game's F3+N switches only the
				// player who pressed it.
				for (class_3222 each : server.method_3760().method_14571()) each.method_7336(each.getGameMode() == class_1934.field_9219 ? class_1934.field_9215 : class_1934.field_9219);
			}
			case GLFW.GLFW_KEY_F4 -> {
				if (!player.method_5687(2)) return false;
				// Cycles every player's mode at once, while the game's F3+F4 opens a screen to
				// pick the presser's own mode.
				for (class_3222 each : server.method_3760().method_14571()) each.method_7336(class_1934.values()[each.getGameMode().ordinal() % 4 + 1]);
			}
			default -> {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether a held key repeats its press; the host's keys never repeat.
	 */
	public void method_1462(boolean repeatEvents) {
	}
}

package net.minecraft;

import com.mojang.bridge.game.GameVersion;

/**
 * Stand-in for Minecraft's shared constants: the game version.
 */
public class class_155 {
	private static final GameVersion VERSION = new GameVersion() {
		@Override
		public int getWorldVersion() {
			return 2567;
		}

		@Override
		public String getName() {
			return "1.16.1";
		}
	};

	public static GameVersion method_16673() {
		return VERSION;
	}
}

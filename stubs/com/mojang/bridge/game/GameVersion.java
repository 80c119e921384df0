package com.mojang.bridge.game;

/**
 * Stand-in for Mojang's game version bridge.
 */
public interface GameVersion {
	int getWorldVersion();

	String getName();
}

package net.minecraft;

import java.util.Random;

/**
 * Stand-in for Minecraft's chunk random: a random seeded from the world seed and a position.
 */
public class class_2919 extends Random {
	public long method_12661(long worldSeed, int x, int z) {
		long seed = (worldSeed * 31 + x) * 31 + z;
		setSeed(seed);
		return seed;
	}
}

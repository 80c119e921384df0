package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Minecraft's save properties: the level's name and seed, and the brands of the
 * programs that have modified it.
 */
public class class_5219 {
	public final long seed;
	public final Set<String> brands = new LinkedHashSet<>();
	private final String levelName;

	public class_5219(String levelName, long seed, boolean allowCommands) {
		this.levelName = levelName;
		this.seed = seed;
	}

	public String method_27432() {
		return levelName;
	}

	public void method_24285(String brand, boolean modified) {
		if (modified) brands.add(brand);
	}
}

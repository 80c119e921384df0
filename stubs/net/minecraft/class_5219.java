package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Minecraft's save properties: the level's name, seed, game rules and difficulty,
 * whether cheats are allowed in it, and the brands of the programs that have modified it.
 */
public class class_5219 {
	public final long seed;
	public final class_1928 gameRules = new class_1928();
	public class_1267 difficulty = class_1267.field_5802;
	public final Set<String> brands = new LinkedHashSet<>();
	private final String levelName;
	private final boolean allowCommands;

	public class_5219(String levelName, long seed, boolean allowCommands) {
		this.levelName = levelName;
		this.seed = seed;
		this.allowCommands = allowCommands;
	}

	public String method_27432() {
		return levelName;
	}

	public boolean method_194() {
		return allowCommands;
	}

	public void method_24285(String brand, boolean modified) {
		if (modified) brands.add(brand);
	}

	/**
	 * The level's tag as level.dat keeps it, with the host player's data.
	 */
	public class_2487 method_163(class_5318 registryTracker, class_2487 playerTag) {
		// Game rules, difficulty and brands are not written here, unlike Minecraft's level
		// properties, so fromTag gives them their initial values.
		class_2487 tag = new class_2487();
		tag.method_10582("LevelName", levelName);
		tag.method_10544("RandomSeed", seed);
		tag.method_10556("allowCommands", allowCommands);
		if (playerTag != null) tag.method_10566("Player", playerTag);
		return tag;
	}

	public static class_5219 fromTag(class_2487 tag) {
		return new class_5219(tag.method_10558("LevelName"), tag.method_10537("RandomSeed"), tag.method_10550("allowCommands") == 1);
	}
}

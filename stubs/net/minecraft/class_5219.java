package net.minecraft;

/**
 * Stand-in for Minecraft's save properties: the level's name, seed, game rules and difficulty, and
 * whether cheats are allowed in it.
 */
public class class_5219 {
	public final long seed;
	public final class_1928 gameRules = new class_1928();
	public class_1267 difficulty = class_1267.field_5802;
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
}

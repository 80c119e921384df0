package net.minecraft;

/**
 * Stand-in for Minecraft's dimension type: whether it has a ceiling and a dragon fight.
 */
public class class_2874 {
	private final boolean ceiling;
	private final boolean dragonFight;

	public class_2874(boolean ceiling, boolean dragonFight) {
		this.ceiling = ceiling;
		this.dragonFight = dragonFight;
	}

	public boolean method_27998() {
		return ceiling;
	}

	public boolean method_28543() {
		return dragonFight;
	}
}

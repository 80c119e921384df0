package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's damage source: a name, whether it is an explosion or a projectile, and
 * who attacked.
 */
public class class_1282 {
	public static final class_1282 field_5869 = new class_1282("generic");
	private final String name;
	private final boolean explosive;
	private final boolean projectile;
	@Nullable private final class_1297 attacker;

	public class_1282(String name) {
		this(name, false, false, null);
	}

	/**
	 * Both flags are always false here, as nothing sets them; the game's sources can set them.
	 */
	private class_1282(String name, boolean explosive, boolean projectile, @Nullable class_1297 attacker) {
		this.name = name;
		this.explosive = explosive;
		this.projectile = projectile;
		this.attacker = attacker;
	}

	public static class_1282 method_5532(class_1657 player) {
		return new class_1282("player", false, false, player);
	}

	public String method_5525() {
		return name;
	}

	public boolean method_5535() {
		return explosive;
	}

	public boolean method_5533() {
		return projectile;
	}

	@Nullable
	public class_1297 method_5529() {
		return attacker;
	}
}

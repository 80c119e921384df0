package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's player: inventory and experience level.
 */
public class class_1657 extends class_1309 {
	public final class_1661 field_7514 = new class_1661();
	public final class_1723 field_7498 = new class_1723();
	public class_1703 field_7512 = field_7498;
	private final class_1702 hungerManager = new class_1702();
	public int field_7520;
	public final class_1656 field_7503 = new class_1656();
	private String name = "";

	public class_1657() {
	}

	public class_1657(class_1937 world, class_2338 pos, GameProfile profile) {
		this.field_6002 = world;
		method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
		method_5826(profile.getId());
		this.name = profile.getName();
	}

	@Override
	public class_2561 method_5477() {
		return new class_2585(name);
	}

	public class_1702 method_7344() {
		return hungerManager;
	}

	public boolean method_7337() {
		// Always false here, whatever the game mode; Minecraft's players answer by their game
		// mode.
		return false;
	}

	/**
	 * The main hand is the selected hotbar slot, the off hand slot 40, the armor 36 to 39.
	 */
	public void method_5673(class_1304 slot, class_1799 stack) {
		field_7514.method_5447(slot == class_1304.field_6173 ? field_7514.field_7545 : slot == class_1304.field_6171 ? 40 : 36 + slot.method_5927(), stack);
	}

	/**
	 * Hits the entity with a fully charged attack, which is heard and hurts it through its own
	 * damage method.
	 */
	public void method_7324(class_1297 target) {
		// Always 1 damage with one fixed sound; Minecraft works damage out from attributes,
		// enchantments and cooldown, and can crit, sweep and knock back.
		field_6002.method_8465(null, method_23317(), method_23318(), method_23321(), class_3417.field_14840, method_5634(), 1.0F, 1.0F);
		target.method_5643(class_1282.method_5532(this), 1.0F);
	}

	public class_3419 method_5634() {
		return class_3419.field_15248;
	}
}

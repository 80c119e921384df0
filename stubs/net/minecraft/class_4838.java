package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's piglin behaviour: a piglin given a gold ingot admires it for six
 * seconds, then throws out a random barter.
 */
public class class_4838 {
	/**
	 * Only these three items are bartered here; Minecraft's piglins draw their barters from a loot
	 * table.
	 */
	private static final class_1792[] LOOT = {class_1802.field_8634, class_1802.field_8281, class_1802.field_8814};

	public static class_1269 method_27086(class_4836 piglin, class_1657 player, class_1268 hand) {
		int slot = hand == class_1268.field_5808 ? player.field_7514.field_7545 : 40;
		class_1799 held = player.field_7514.method_5438(slot);
		if (held.method_7909() != class_1802.field_8695 || piglin.field_25166 > 0) return class_1269.field_5811;
		player.field_7514.method_5447(slot, held.method_7947() > 1 ? new class_1799(held.method_7909(), held.method_7947() - 1) : class_1799.field_8037);
		piglin.field_25166 = 120;
		return class_1269.field_5812;
	}

	static List<class_1799> method_24819(class_4836 piglin) {
		class_1792 item = LOOT[piglin.method_6051().nextInt(LOOT.length)];
		return List.of(new class_1799(item, 1 + piglin.method_6051().nextInt(item == class_1802.field_8634 ? 4 : 1)));
	}

	/**
	 * The barter is thrown out in front of the piglin.
	 */
	static void method_24817(class_4836 piglin, List<class_1799> items) {
		for (class_1799 stack : items) {
			piglin.field_6002.method_8649(new class_1542(piglin.field_6002, piglin.method_23317(), piglin.method_23323(0.5), piglin.method_23321(), stack));
		}
	}
}

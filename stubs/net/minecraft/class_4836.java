package net.minecraft;

/**
 * Stand-in for Minecraft's piglin: takes gold from a player's hand, looks at it for a while, then
 * barters it away.
 */
public class class_4836 extends class_1308 {
	int field_25166;

	public class_4836(class_1299<? extends class_4836> type, class_1937 world) {
		super(type, world);
	}

	public class_1269 method_5992(class_1657 player, class_1268 hand) {
		return class_4838.method_27086(this, player, hand);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (field_25166 > 0 && --field_25166 == 0) class_4838.method_24817(this, class_4838.method_24819(this));
	}
}

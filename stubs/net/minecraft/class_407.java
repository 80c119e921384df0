package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/**
 * Stand-in for Minecraft's confirm-link screen: asks before a link is opened and tells the
 * callback the answer.
 */
public class class_407 extends class_437 {
	private final BooleanConsumer callback;
	private final String link;

	public class_407(BooleanConsumer callback, String link, boolean trusted) {
		super(new class_2588(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
		this.callback = callback;
		this.link = link;
	}

	@Override
	protected void method_25426() {
		// Only open and cancel are offered here; Minecraft's screen also has a button that copies
		// the link.
		method_25411(new class_4185(field_22789 / 2 - 102, field_22790 / 6 + 96, 100, 20, new class_2588("chat.link.open"), button -> callback.accept(true)));
		method_25411(new class_4185(field_22789 / 2 + 2, field_22790 / 6 + 96, 100, 20, new class_2588("gui.cancel"), button -> callback.accept(false)));
	}

	@Override
	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		method_27534(matrices, field_22793, field_22785, field_22789 / 2, 70, 0xFFFFFF);
		method_27534(matrices, field_22793, class_2561.method_30163(link), field_22789 / 2, 90, 0xFFFFFF);
		super.method_25394(matrices, mouseX, mouseY, delta);
	}
}

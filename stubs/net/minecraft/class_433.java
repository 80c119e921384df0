package net.minecraft;

/**
 * Stand-in for Minecraft's game menu screen.
 */
public class class_433 extends class_437 {
	private final boolean field_19319;

	public class_433() {
		this(true);
	}

	/**
	 * Without its menu, the screen only pauses the game.
	 */
	public class_433(boolean showMenu) {
		super(class_2561.method_30163("Game Menu"));
		this.field_19319 = showMenu;
	}

	@Override
	protected void method_25426() {
		if (field_19319) method_20543();
	}

	/**
	 * Back to the game, feedback and bug report links, opening the world to LAN, and saving and
	 * quitting to the title screen.
	 */
	private void method_20543() {
		// The advancements, statistics and options buttons of Minecraft's menu are left out.
		int x = field_22789 / 2 - 102;
		int y = field_22790 / 4 - 16;
		method_25411(new class_4185(x, y + 24, 204, 20, new class_2588("menu.returnToGame"), button -> field_22787.method_1507(null)));
		method_25411(new class_4185(x, y + 48, 98, 20, new class_2588("menu.sendFeedback"), button -> method_19842()));
		method_25411(new class_4185(x + 106, y + 48, 98, 20, new class_2588("menu.reportBugs"), button -> method_19841()));
		method_25411(new class_4185(x + 106, y + 96, 98, 20, new class_2588("menu.shareToLan"), this::method_19838)).field_22763 = field_22787.method_1496();
		method_25411(new class_4185(x, y + 120, 204, 20, new class_2588("menu.returnToMenu"), this::method_19836));
	}

	private void method_19842() {
		openLink("https://feedback.minecraft.net/");
	}

	private void method_19841() {
		openLink("https://bugs.mojang.com/");
	}

	private void openLink(String link) {
		field_22787.method_1507(new class_407(open -> {
			if (open) class_156.method_668().method_670(link);
			field_22787.method_1507(this);
		}, link, true));
	}

	private void method_19838(class_4185 button) {
		// Opens to LAN at once with fixed settings, whereas Minecraft first shows a screen to
		// choose them.
		button.field_22763 = !field_22787.method_1576().method_3763(class_1934.field_9215, false, 25565);
	}

	private void method_19836(class_4185 button) {
		button.field_22763 = false;
		if (field_22787.field_1687 != null) field_22787.field_1687.method_8525();
		field_22787.method_18096(new class_424(new class_2588("menu.savingLevel")));
		// Always ends at the title screen, whereas Minecraft returns to the server list after
		// leaving a multiplayer server.
		field_22787.method_1507(new class_442());
	}

	@Override
	public void method_25393() {
		super.method_25393();
	}

	@Override
	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		method_27534(matrices, field_22793, field_22785, field_22789 / 2, 40, 0xFFFFFF);
		super.method_25394(matrices, mouseX, mouseY, delta);
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's in-game HUD: the title, subtitle and chat it shows, drawn over the world.
 */
public class class_329 extends class_332 {
	private final class_338 chatHud = new class_338();
	public class_2561 title;
	public class_2561 subtitle;

	public void method_1763(class_2561 title, class_2561 subtitle, int fadeIn, int stay, int fadeOut) {
		// Fade times are ignored, so a title stays until cleared, where Minecraft's fades out.
		if (title != null) this.title = title;
		if (subtitle != null) this.subtitle = subtitle;
	}

	/**
	 * Draws the HUD over the world; nothing is drawn here.
	 */
	public void method_1753(class_4587 matrices, float tickDelta) {
	}

	public class_338 method_1743() {
		return chatHud;
	}

	public void method_1747() {
		title = null;
		subtitle = null;
		chatHud.method_1808(false);
	}
}

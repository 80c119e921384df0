package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's chat HUD: the messages shown.
 */
public class class_338 {
	public final List<class_2561> messages = new ArrayList<>();

	public void method_1812(class_2561 message) {
		messages.add(message);
	}

	public void method_1808(boolean clearHistory) {
		// Clears whatever the flag, where Minecraft clears the sent-message history only when it
		// is true.
		messages.clear();
	}
}

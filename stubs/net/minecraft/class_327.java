package net.minecraft;

/**
 * Stand-in for Minecraft's text renderer: measures text as 6 pixels a character and draws nothing.
 */
public class class_327 {
	public int method_27525(class_2561 text) {
		return text.getString().length() * 6;
	}

	public int method_27528(class_4587 matrices, class_2561 text, float x, float y, int color) {
		return (int) x + method_27525(text);
	}
}

package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Minecraft's text renderer: measures text as 6 pixels a character; what it draws is
 * kept as the text drawn this frame instead of shown.
 */
public class class_327 {
	public final int field_2000 = 9;
	public final List<String> drawn = new CopyOnWriteArrayList<>();

	public int method_27525(class_2561 text) {
		return text.getString().length() * 6;
	}

	public int method_27528(class_4587 matrices, class_2561 text, float x, float y, int color) {
		drawn.add(text.getString());
		return (int) x + method_27525(text);
	}

	public int method_27517(class_4587 matrices, class_2561 text, float x, float y, int color) {
		return method_27528(matrices, text, x, y, color);
	}

	public int method_1727(String text) {
		return text.length() * 6;
	}

	public int method_1720(class_4587 matrices, String text, float x, float y, int color) {
		drawn.add(text);
		return (int) x + method_1727(text);
	}
}

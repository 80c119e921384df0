package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Minecraft's text renderer: measures text as 6 pixels a character; what it draws is
 * kept as the text drawn this frame instead of shown.
 */
public class class_327 {
	public final int field_2000 = 9;
	public final List<String> drawn = new CopyOnWriteArrayList<>();

	public int method_27525(class_5348 text) {
		return text.getString().length() * 6;
	}

	public int method_27528(class_4587 matrices, class_2561 text, float x, float y, int color) {
		drawn.add(text.getString());
		return (int) x + method_27525(text);
	}

	public int method_27517(class_4587 matrices, class_5348 text, float x, float y, int color) {
		return method_1720(matrices, text.getString(), x, y, color);
	}

	/**
	 * Breaks the text into lines of at most the width, between words.
	 */
	public List<class_5348> method_1728(class_5348 text, int width) {
		List<class_5348> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.getString().split(" ")) {
			// A single word wider than the width stays whole on its own line, where Minecraft's
			// wrapping would split it.
			if (line.length() > 0 && method_1727(line + " " + word) > width) {
				lines.add(new class_2585(line.toString()));
				line.setLength(0);
			}
			if (line.length() > 0) line.append(' ');
			line.append(word);
		}
		if (line.length() > 0) lines.add(new class_2585(line.toString()));
		return lines;
	}

	public int method_1727(String text) {
		return text.length() * 6;
	}

	public int method_1720(class_4587 matrices, String text, float x, float y, int color) {
		drawn.add(text);
		return (int) x + method_1727(text);
	}
}

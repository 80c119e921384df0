package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's text field: a click focuses it, and while focused it takes typed
 * characters up to its maximum length and Backspace; a suggestion is shown while it is empty.
 */
public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private String suggestion;
	private Consumer<String> changedListener;
	private boolean focused;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1863(Consumer<String> changedListener) {
		this.changedListener = changedListener;
	}

	public void method_1887(String suggestion) {
		this.suggestion = suggestion;
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
	}

	public String method_1882() {
		return text;
	}

	private void setText(String text) {
		this.text = text;
		if (changedListener != null) changedListener.accept(text);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		focused = field_22764 && mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
		return focused;
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		// Typing always appends at the end and Backspace always removes the last character: there
		// is no cursor, selection or paste here, unlike Minecraft's text field.
		if (!focused || chr < ' ' || chr == 127) return false;
		if (text.length() < maxLength) setText(text + chr);
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!focused || keyCode != 259) return false;
		if (!text.isEmpty()) setText(text.substring(0, text.length() - 1));
		return true;
	}

	@Override
	public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
		method_27535(matrices, class_310.method_1551().field_1772, class_2561.method_30163(text.isEmpty() && suggestion != null ? suggestion : text), field_22760 + 4, field_22761 + (field_22759 - 8) / 2, 0xE0E0E0);
	}
}

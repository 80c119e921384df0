package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's screen: initialised with the client and its size when opened, ticked
 * and rendered by the client.
 */
public abstract class class_437 {
	protected final class_2561 field_22785;
	protected final List<class_339> field_22791 = new ArrayList<>();
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22789 = width;
		this.field_22790 = height;
		this.field_22793 = client.field_1772;
		this.field_22791.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	public void method_25393() {
	}

	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		for (class_339 button : field_22791) button.method_25394(matrices, mouseX, mouseY, delta);
	}

	protected <T extends class_339> T method_25411(T button) {
		field_22791.add(button);
		return button;
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 widget : field_22791) {
			if (widget.method_25402(mouseX, mouseY, button)) return true;
		}
		return false;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	public class_2561 method_25440() {
		return field_22785;
	}
}

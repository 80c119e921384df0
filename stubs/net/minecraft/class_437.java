package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's screen: initialised with the client and its size when opened, ticked
 * and rendered by the client.
 */
public abstract class class_437 extends class_332 {
	protected final class_2561 field_22785;
	protected final List<class_339> field_22791 = new ArrayList<>();
	protected final List<class_364> field_22786 = new ArrayList<>();
	@Nullable private class_364 focused;
	private boolean dragging;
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
		// The focused element survives re-initialisation in this stub, whereas Minecraft's screen
		// clears it before calling method_25426.
		this.field_22791.clear();
		this.field_22786.clear();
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
			if (widget.method_25402(mouseX, mouseY, button)) return clicked(widget, button);
		}
		for (class_364 child : field_22786) {
			if (child.method_25402(mouseX, mouseY, button)) return clicked(child, button);
		}
		return false;
	}

	/**
	 * The element clicked is focused, and a press of the first button starts a drag.
	 */
	private boolean clicked(class_364 element, int button) {
		focused = element;
		if (button == 0) dragging = true;
		return true;
	}

	protected <T extends class_364> T method_25429(T child) {
		field_22786.add(child);
		return child;
	}

	/**
	 * Escape closes the screen; other keys go to the element clicked last.
	 */
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Escape always closes here and Tab moves no focus, unlike Minecraft's screen, which can
		// refuse to close and cycles focus on Tab.
		if (keyCode == 256) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	public boolean method_25400(char chr, int modifiers) {
		return focused != null && focused.method_25400(chr, modifiers);
	}

	public boolean method_25401(double mouseX, double mouseY, double amount) {
		for (class_364 child : field_22786) {
			if (child.method_25401(mouseX, mouseY, amount)) return true;
		}
		return false;
	}

	/**
	 * Draws the dimmed background; nothing is drawn here.
	 */
	public void method_25420(class_4587 matrices) {
	}

	public void method_25424(class_4587 matrices, class_2561 text, int x, int y) {
		// Only the text is drawn, 12 right and 12 up of the point, whereas Minecraft also draws
		// the tooltip's box around it.
		field_22793.method_27517(matrices, text, x + 12, y - 12, 0xFFFFFF);
	}

	/**
	 * Whether the game pauses while this screen is open.
	 */
	public boolean method_25421() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25395(class_364 element) {
		focused = element;
	}

	public void method_25398(boolean dragging) {
		this.dragging = dragging;
	}

	/**
	 * A drag with the first button goes to the focused element while dragging.
	 */
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	public boolean method_25406(double mouseX, double mouseY, int button) {
		method_25398(false);
		return focused != null && focused.method_25406(mouseX, mouseY, button);
	}

	public boolean method_16803(int keyCode, int scanCode, int modifiers) {
		return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
	}

	/**
	 * Called when the screen is replaced.
	 */
	public void method_25432() {
	}

	public static boolean method_25442() {
		return class_3675.HELD.contains(340) || class_3675.HELD.contains(344);
	}

	public static boolean method_25443() {
		return class_3675.HELD.contains(342) || class_3675.HELD.contains(346);
	}

	public class_2561 method_25440() {
		return field_22785;
	}
}

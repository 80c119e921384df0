package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's list of selectable entries: rows of one height between a top and a
 * bottom, centred in its width and scrolled by the wheel; a click goes to the row under it.
 */
public abstract class class_4280<E extends class_4280.class_4281<E>> implements class_364 {
	protected final class_310 field_22740;
	protected int field_22742;
	protected int field_22743;
	protected int field_19085;
	protected int field_19086;
	protected int field_19088;
	private final int itemHeight;
	private final List<E> entries = new ArrayList<>();
	private double scrollAmount;
	@Nullable private E focused;

	public class_4280(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
		this.field_22740 = client;
		this.field_22742 = width;
		this.field_22743 = height;
		this.field_19085 = top;
		this.field_19086 = bottom;
		this.itemHeight = itemHeight;
	}

	public void method_25333(int left) {
		this.field_19088 = left;
	}

	public int method_25322() {
		return 220;
	}

	protected int method_25329() {
		return field_19088 + field_22742 / 2 + 124;
	}

	protected void method_25314(Collection<E> newEntries) {
		entries.clear();
		entries.addAll(newEntries);
	}

	public void method_25307(double amount) {
		scrollAmount = Math.max(0, Math.min(amount, Math.max(0, entries.size() * itemHeight + 4 - (field_19086 - field_19085 - 4))));
	}

	@Nullable
	public E method_25336() {
		return focused;
	}

	private int rowLeft() {
		return field_19088 + field_22742 / 2 - method_25322() / 2 + 2;
	}

	private int rowTop(int index) {
		return field_19085 + 4 - (int) scrollAmount + index * itemHeight;
	}

	@Nullable
	private E entryAt(double mouseX, double mouseY) {
		int index = (int) Math.floor((mouseY - field_19085 - 4 + scrollAmount) / itemHeight);
		boolean inRow = mouseX >= rowLeft() && mouseX < rowLeft() + method_25322() && mouseY >= field_19085 && mouseY < field_19086;
		return inRow && index >= 0 && index < entries.size() ? entries.get(index) : null;
	}

	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		E hovered = method_25405(mouseX, mouseY) ? entryAt(mouseX, mouseY) : null;
		// Only the rows are drawn: no background, scrollbar or outline round the selected row, all
		// of which Minecraft's list draws.
		for (int i = 0; i < entries.size(); i++) {
			int y = rowTop(i);
			if (y + itemHeight < field_19085 || y > field_19086) continue;
			E entry = entries.get(i);
			entry.method_25343(matrices, i, y, rowLeft(), method_25322(), itemHeight - 4, mouseX, mouseY, entry == hovered, delta);
		}
	}

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return mouseY >= field_19085 && mouseY <= field_19086 && mouseX >= field_19088 && mouseX <= field_19088 + field_22742;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double amount) {
		method_25307(scrollAmount - amount * itemHeight / 2.0);
		return true;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Clicks on the scrollbar are not handled, unlike Minecraft's list.
		E entry = entryAt(mouseX, mouseY);
		if (entry == null || !entry.method_25402(mouseX, mouseY, button)) return false;
		focused = entry;
		return true;
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		// Dragging does nothing here; Minecraft's list scrolls when its scrollbar is dragged.
		return false;
	}

	public boolean method_25406(double mouseX, double mouseY, int button) {
		// The release is not passed on to the focused entry, as Minecraft's list does.
		return false;
	}

	/**
	 * Stand-in for a row of the list, drawn at its place each frame.
	 */
	public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
		public abstract void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta);
	}
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's element list widget: rows of entries between a top and a bottom,
 * scrolled by the wheel; each entry draws itself and passes clicks on to its own elements.
 */
public abstract class class_4265<E extends class_4265.class_4266<E>> implements class_364 {
	protected final class_310 field_22740;
	protected final int field_22741;
	protected int field_22742;
	protected int field_19085;
	protected int field_19086;
	protected int field_19088;
	private final List<E> entries = new ArrayList<>();
	private double scrollAmount;
	@Nullable private E focused;

	public class_4265(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
		this.field_22740 = client;
		this.field_22742 = width;
		this.field_19085 = top;
		this.field_19086 = bottom;
		this.field_22741 = itemHeight;
	}

	public List<E> method_25396() {
		return entries;
	}

	protected int method_25321(E entry) {
		entries.add(entry);
		return entries.size() - 1;
	}

	@Nullable
	public E method_25336() {
		return focused;
	}

	@Nullable
	public class_364 method_25399() {
		return method_25336();
	}

	public int method_25322() {
		return 220;
	}

	private int getRowLeft() {
		return field_19088 + field_22742 / 2 - method_25322() / 2 + 2;
	}

	private int getRowTop(int index) {
		return field_19085 + 4 - (int) scrollAmount + index * field_22741;
	}

	/**
	 * Draws the rows inside the list's bounds.
	 */
	public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
		for (int i = 0; i < entries.size(); i++) {
			int top = getRowTop(i);
			if (top + field_22741 < field_19085 || top > field_19086) continue;
			boolean hovered = mouseY >= top && mouseY < top + field_22741 && mouseX >= getRowLeft() && mouseX < getRowLeft() + method_25322();
			// Each entry gets a width 4 less than the row width, whereas Minecraft passes the row
			// width itself.
			entries.get(i).method_25343(matrices, i, top, getRowLeft(), method_25322() - 4, field_22741 - 4, mouseX, mouseY, hovered, delta);
		}
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (mouseY < field_19085 || mouseY >= field_19086) return false;
		// Offers the click to each entry in turn until one takes it, wherever the click falls,
		// whereas Minecraft passes it only to the row under the cursor.
		for (E entry : entries) {
			if (entry.method_25402(mouseX, mouseY, button)) {
				focused = entry;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double amount) {
		int max = Math.max(0, entries.size() * field_22741 + 4 - (field_19086 - field_19085));
		scrollAmount = Math.max(0, Math.min(max, scrollAmount - amount * field_22741 / 2.0));
		return true;
	}

	/**
	 * Stand-in for Minecraft's element list entry: passes clicks to the elements it holds.
	 */
	public abstract static class class_4266<E extends class_4266<E>> implements class_364 {
		public abstract List<? extends class_364> method_25396();

		public abstract void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta);

		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			for (class_364 child : method_25396()) {
				if (child.method_25402(mouseX, mouseY, button)) return true;
			}
			return false;
		}
	}
}

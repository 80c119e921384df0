package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Minecraft's player inventory: main slots, armor and off hand, numbered in that order.
 */
public class class_1661 implements class_1263 {
	public int field_7545;
	public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
	public final List<class_1799> field_7548 = new ArrayList<>(Collections.nCopies(4, class_1799.field_8037));
	public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));
	private final List<List<class_1799>> combined = List.of(field_7547, field_7548, field_7544);

	public int method_5439() {
		return field_7547.size() + field_7548.size() + field_7544.size();
	}

	public class_1799 method_5438(int slot) {
		for (List<class_1799> list : combined) {
			if (slot < list.size()) return list.get(slot);
			slot -= list.size();
		}
		return class_1799.field_8037;
	}

	public void method_5447(int slot, class_1799 stack) {
		for (List<class_1799> list : combined) {
			if (slot < list.size()) {
				list.set(slot, stack);
				return;
			}
			slot -= list.size();
		}
	}

	public class_1799 method_5441(int slot) {
		for (List<class_1799> list : combined) {
			if (slot < list.size()) return list.set(slot, class_1799.field_8037);
			slot -= list.size();
		}
		return class_1799.field_8037;
	}

	/**
	 * Saved slots are numbered 0 to 35, then 100 to 103 for the armor and 150 for the off hand.
	 */
	public void method_7397(class_2499 tags) {
		// Slots missing from the list keep their stacks, since nothing is cleared first; Minecraft
		// empties the whole inventory before reading.
		for (class_2520 tag : tags) {
			class_2487 item = (class_2487) tag;
			int slot = item.method_10550("Slot");
			method_5447(slot < 36 ? slot : slot < 150 ? 36 + slot - 100 : 40, class_1799.method_7915(item));
		}
	}
}

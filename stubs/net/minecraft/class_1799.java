package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's item stack: an item, a count and its enchantments.
 */
public class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

	private final class_1792 item;
	private int count;
	final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();
	class_1842 potion;
	boolean charged;
	private int damage;

	public class_1799(class_1792 item) {
		this(item, 1);
	}

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public class_1799(class_1935 item) {
		this(item.method_8389(), 1);
	}

	public class_1799 method_7972() {
		class_1799 copy = new class_1799(item, count);
		copy.enchantments.putAll(enchantments);
		copy.potion = potion;
		copy.charged = charged;
		copy.damage = damage;
		return copy;
	}

	public class_2561 method_7964() {
		class_2960 id = class_2378.field_11142.method_10221(item);
		// Always an item key, where Minecraft gives block items the block's key.
		return new class_2588("item." + id.method_12836() + "." + id.method_12832());
	}

	public class_1792 method_7909() {
		return item;
	}

	public int method_7947() {
		return count;
	}

	public boolean method_7960() {
		return item == class_1802.field_8162 || count <= 0;
	}

	public int method_7914() {
		return item.method_7882();
	}

	public int method_7936() {
		return item.method_7841();
	}

	public int method_7919() {
		return damage;
	}

	public void method_7974(int damage) {
		this.damage = damage;
	}

	public void method_7978(class_1887 enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public class_2487 method_7953(class_2487 tag) {
		// Saves only id, count and damage, the last at top level; Minecraft keeps damage,
		// enchantments, potion and charge in the nested tag.
		tag.method_10582("id", class_2378.field_11142.method_10221(item).toString());
		tag.method_10567("Count", (byte) count);
		tag.method_10569("Damage", damage);
		return tag;
	}

	public static class_1799 method_7915(class_2487 tag) {
		class_1799 stack = new class_1799(class_2378.field_11142.method_10223(new class_2960(tag.method_10558("id"))), tag.method_10550("Count"));
		stack.damage = tag.method_10550("Damage");
		return stack;
	}

	/**
	 * No item here changes its holder's attributes.
	 */
	public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
		return ImmutableMultimap.of();
	}
}

/*
 * A value type for one recorded item stack. The static pack methods turn a live stack into the
 * ints kept here, and toStack builds a stack from them again. equals and hashCode compare every
 * field, the enchantment array by content, so two recordings of the same stack are equal.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1890;
import net.minecraft.class_2378;

/**
 * A recorded item stack, packed into ints: the item's raw id and count, the durability left out of
 * 255, the potion as its raw id, each enchantment as its raw id shifted left by 8 plus its level,
 * and 1 for a charged crossbow.
 */
public class ReplayItemSlot {
    private final int itemId;
    private final int count;
    private final int durability;
    private final int variant;
    private final int[] enchantments;
    private final int crossbow;

    public ReplayItemSlot(int itemId, int count, int durability, int variant, int[] enchantments, int crossbow) {
        this.itemId = itemId;
        this.count = count;
        this.durability = durability;
        this.variant = variant;
        this.enchantments = enchantments;
        this.crossbow = crossbow;
    }

    /**
     * An item that does not wear out counts as whole: 255.
     */
    public static int packDurability(class_1799 stack) {
        // For example, a maximum of 250 with 50 damage gives (250 - 50) * 255 / 250 = 204, with
        // integer division rounding down.
        int max = stack.method_7936();
        return max <= 0 ? 255 : (max - stack.method_7919()) * 255 / max;
    }

    public static int packVariant(class_1799 stack) {
        return class_2378.field_11143.method_10249(class_1844.method_8063(stack));
    }

    public static int[] packEntries(class_1799 stack) {
        return class_1890.method_8222(stack).entrySet().stream()
                .mapToInt(entry -> class_2378.field_11160.method_10249(entry.getKey()) << 8 | entry.getValue())
                .toArray();
    }

    public static int packCrossbow(class_1799 stack) {
        return class_1764.method_7781(stack) ? 1 : 0;
    }

    public class_1799 toStack() {
        class_1799 stack = new class_1799(class_2378.field_11142.method_10200(itemId), count);
        int max = stack.method_7936();
        // Turns the stored fraction back into damage: with a maximum of 250 and durability 204,
        // damage is 250 - 204 * 250 / 255 = 250 - 200 = 50.
        if (max > 0) stack.method_7974(max - durability * max / 255);
        class_1844.method_8061(stack, class_2378.field_11143.method_10200(variant));
        for (int enchantment : enchantments) {
            // The high bits give the enchantment's raw id and the low 8 bits give its level.
            stack.method_7978(class_2378.field_11160.method_10200(enchantment >> 8), enchantment & 0xFF);
        }
        class_1764.method_7782(stack, crossbow == 1);
        return stack;
    }

    public int getItemId() {
        return itemId;
    }

    public int getCount() {
        return count;
    }

    public int getDurability() {
        return durability;
    }

    public int getVariant() {
        return variant;
    }

    public int[] getEnchantments() {
        // Returns the array itself, the same one the constructor received, not a copy.
        return enchantments;
    }

    public int getCrossbow() {
        return crossbow;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReplayItemSlot other && itemId == other.itemId && count == other.count && durability == other.durability
                && variant == other.variant && Arrays.equals(enchantments, other.enchantments) && crossbow == other.crossbow;
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId, count, durability, variant, Arrays.hashCode(enchantments), crossbow);
    }
}

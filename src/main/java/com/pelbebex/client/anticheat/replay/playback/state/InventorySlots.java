/*
 * Maps an equipment slot to its index in the recorded inventory.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import net.minecraft.class_1304;

/**
 * Where each piece of equipment is in the recorded inventory: the held hotbar slot, the off hand
 * at 40 and the armor at 36 (feet) to 39 (head).
 */
public final class InventorySlots {
    private InventorySlots() {
    }

    public static int forEquipment(class_1304 slot, int heldSlot) {
        return switch (slot) {
            case field_6173 -> heldSlot;
            case field_6171 -> 40;
            // The armor slot's index is added to 36, so feet at index 0 goes to 36 and head at
            // index 3 goes to 39.
            default -> 36 + slot.method_5927();
        };
    }
}

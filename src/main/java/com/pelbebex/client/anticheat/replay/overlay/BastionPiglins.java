package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_238;
import net.minecraft.class_310;

/**
 * The piglins the focused player came near.
 */
public final class BastionPiglins {
    private static final Set<UUID> PIGLINS = new HashSet<>();

    private BastionPiglins() {
    }

    public static void update(class_310 client, ReplayPlayerEntity player) {
        player.field_6002.method_8333(player, new class_238(player.method_24515()).method_1014(32.0), entity -> entity.method_5864() == class_1299.field_22281)
                .forEach(piglin -> PIGLINS.add(piglin.method_5667()));
    }

    public static void clear() {
        PIGLINS.clear();
    }
}

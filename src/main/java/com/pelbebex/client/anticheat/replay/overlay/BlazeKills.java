package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_310;

/**
 * The blazes that died near the focused player.
 */
public final class BlazeKills {
    private static final Set<UUID> KILLED = new HashSet<>();

    private BlazeKills() {
    }

    public static void update(class_310 client, ReplayPlayerEntity player) {
        player.field_6002.method_8333(player, new class_238(player.method_24515()).method_1014(16.0),
                entity -> entity.method_5864() == class_1299.field_6099 && entity instanceof class_1309 blaze && blaze.method_29504())
                .forEach(blaze -> KILLED.add(blaze.method_5667()));
    }

    public static void clear() {
        KILLED.clear();
    }
}

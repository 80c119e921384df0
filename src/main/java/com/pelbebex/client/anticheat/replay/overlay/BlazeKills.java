/*
 * Numbers the dying blazes near the focused player in the order update first finds them dead. Each
 * blaze keeps its number until clear, and mob labels decide whether the number shows.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2588;
import net.minecraft.class_310;

/**
 * The blazes that died near the focused player, numbered in the order they died; with mob labels
 * on, a dying blaze shows its number.
 */
public final class BlazeKills {
    private static final Map<UUID, Integer> KILLED = new LinkedHashMap<>();

    private BlazeKills() {
    }

    public static void update(class_310 client, ReplayPlayerEntity player) {
        for (class_1297 blaze : player.field_6002.method_8333(player, new class_238(player.method_24515()).method_1014(16.0),
                entity -> entity.method_5864() == class_1299.field_6099 && entity instanceof class_1309 living && living.method_29504())) {
            // computeIfAbsent keeps a blaze's first number on every later tick. A new blaze gets
            // the map size plus one, so with two blazes already counted it gets 3.
            int kill = KILLED.computeIfAbsent(blaze.method_5667(), uuid -> KILLED.size() + 1);
            blaze.method_5665(new class_2588("projectelo.label.blaze_kill", kill));
            blaze.method_5880(ReplaySettings.isMobLabels());
        }
    }

    public static void clear() {
        KILLED.clear();
    }
}

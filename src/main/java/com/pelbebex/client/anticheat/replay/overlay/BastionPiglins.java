/*
 * Labels the piglins near the focused player with how many times each bartered. update first
 * counts the focused tracker's trades up to its current tick, keyed by piglin UUID. It then walks
 * the piglins found around the player, records each in PIGLINS and labels it with its count. A
 * label shows only while mob labels are on.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayTrades;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_238;
import net.minecraft.class_2588;
import net.minecraft.class_310;

/**
 * The piglins the focused player came near; with mob labels on, each shows how often it has
 * bartered with that player so far.
 */
public final class BastionPiglins {
    private static final Set<UUID> PIGLINS = new HashSet<>();

    private BastionPiglins() {
    }

    public static void update(class_310 client, ReplayPlayerEntity player) {
        Map<UUID, Integer> trades = new HashMap<>();
        // With no processor or no focused tracker the map stays empty, and every label reads 0.
        PelbeBexClient.getReplayProcessor().flatMap(ReplayProcessor::getFocusedTracker).ifPresent(tracker -> {
            for (ReplayTrades.Trade trade : ReplayTrades.at(tracker, tracker.getCurrentTicks())) {
                // merge starts a piglin at 1 and adds 1 for each further trade, so two trades with
                // one piglin give 2; a piglin with no trade gets 0 from getOrDefault.
                trades.merge(EntityTimeLine.getEntityUUIDById(trade.getPiglinId()), 1, Integer::sum);
            }
        });
        for (class_1297 piglin : player.field_6002.method_8333(player, new class_238(player.method_24515()).method_1014(32.0), entity -> entity.method_5864() == class_1299.field_22281)) {
            PIGLINS.add(piglin.method_5667());
            piglin.method_5665(new class_2588("projectelo.label.piglin_trades", trades.getOrDefault(piglin.method_5667(), 0)));
            piglin.method_5880(ReplaySettings.isMobLabels());
        }
    }

    public static void clear() {
        PIGLINS.clear();
    }
}

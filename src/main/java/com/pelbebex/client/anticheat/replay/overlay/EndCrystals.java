/*
 * Rebuilds the crystal list on each update from the integrated server's End world. For each spike
 * from method_14506 it collects the crystals inside the spike's method_13968 box and labels each
 * with ReplayDragonStats' tower name. A label shows only while mob labels are on.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.playback.ReplayDragonStats;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3310;

/**
 * The end crystals still standing in the replayed End; with mob labels on, each shows the name of
 * its tower.
 */
public final class EndCrystals {
    private static final List<class_1297> CRYSTALS = new ArrayList<>();

    private EndCrystals() {
    }

    public static void update(class_310 client) {
        // The list is emptied first, so a crystal that is gone since the last update drops out;
        // with no server or no End world the list stays empty.
        CRYSTALS.clear();
        class_3218 end = client.method_1576() == null ? null : client.method_1576().method_3847(class_1937.field_25181);
        if (end == null) {
            return;
        }
        for (class_3310.class_3181 spike : class_3310.method_14506(end)) {
            for (class_1511 crystal : end.method_18467(class_1511.class, spike.method_13968())) {
                CRYSTALS.add(crystal);
                crystal.method_5665(new class_2585(ReplayDragonStats.towerName(spike)));
                crystal.method_5880(ReplaySettings.isMobLabels());
            }
        }
    }

    public static void clear() {
        CRYSTALS.clear();
    }
}

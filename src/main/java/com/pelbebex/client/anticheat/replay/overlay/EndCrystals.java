package com.pelbebex.client.anticheat.replay.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_3218;

/**
 * The end crystals still standing in the replayed End.
 */
public final class EndCrystals {
    private static final List<class_1297> CRYSTALS = new ArrayList<>();

    private EndCrystals() {
    }

    public static void update(class_310 client) {
        CRYSTALS.clear();
        class_3218 end = client.method_1576() == null ? null : client.method_1576().method_3847(class_1937.field_25181);
        if (end != null) CRYSTALS.addAll(end.method_8333(null, new class_238(-64, 0, -64, 64, 256, 64), entity -> entity instanceof class_1511));
    }

    public static void clear() {
        CRYSTALS.clear();
    }
}

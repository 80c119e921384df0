package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

/**
 * The containers of a recorded run: the blocks behind an open screen, and what a viewer sees in
 * one during playback.
 */
public class ReplayContainers {
    /**
     * The block entities whose slots the screen shows, apart from the player's own inventory.
     */
    public static Collection<class_2586> getContainerBlocks(class_1703 handler, class_1661 inventory) {
        Set<class_2586> blocks = new LinkedHashSet<>();
        for (class_1735 slot : handler.field_7761) {
            if (slot.field_7871 != inventory && slot.field_7871 instanceof class_2586 block) blocks.add(block);
        }
        return blocks;
    }

    /**
     * A container opened during playback shows what the recorded player had in it at the current
     * tick.
     */
    public static void onViewerOpen(class_1703 handler, class_3222 viewer) {
        PelbeBexClient.getReplayProcessor().flatMap(processor -> processor.getActiveTrackers().stream().findFirst()).ifPresent(tracker -> {
            OpponentPlayerTracker.PlayerState state = tracker.getPlayerStateAt(tracker.getCurrentTicks());
            if (state == null) return;
            for (class_1735 slot : handler.field_7761) {
                if (slot.field_7871 == viewer.field_7514) continue;
                ReplayItemSlot item = state.getInventory().get(46 + slot.field_7874);
                slot.method_7673(item == null ? class_1799.field_8037 : item.toStack());
            }
        });
    }
}

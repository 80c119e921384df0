/*
 * Links recorded container data to real containers. getContainerBlocks finds the block entities
 * behind a screen. onViewerOpen fills a newly opened screen from the focused opponent's recorded
 * inventory, and writeAt copies that inventory into the blocks recorded as open at a tick. Both
 * read container slot n from key 46 + n of the recorded inventory.
 */
package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The containers of a recorded run: the blocks behind an open screen, and what a viewer sees in
 * one during playback.
 */
public class ReplayContainers {
    /**
     * The block entities whose slots the screen shows, apart from the player's own inventory.
     */
    public static Collection<class_2586> getContainerBlocks(class_1703 handler, class_1661 inventory) {
        // A block behind many slots is listed once, in the order first seen.
        Set<class_2586> blocks = new LinkedHashSet<>();
        for (class_1735 slot : handler.field_7761) {
            // Skips the player's own inventory and slots not backed by a block entity.
            if (slot.field_7871 != inventory && slot.field_7871 instanceof class_2586 block) blocks.add(block);
        }
        return blocks;
    }

    /**
     * A container opened during playback shows what the recorded player had in it at the current
     * tick.
     */
    public static void onViewerOpen(class_1703 handler, class_3222 viewer) {
        PelbeBexClient.getReplayProcessor().flatMap(processor -> processor.getFocusedTracker()).ifPresent(tracker -> {
            ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks());
            // Without recorded state at that tick, the screen keeps what the game put in it.
            if (state == null) return;
            for (class_1735 slot : handler.field_7761) {
                // The viewer's own inventory keeps the viewer's items.
                if (slot.field_7871 == viewer.field_7514) continue;
                // Uses each slot's index within its own inventory, so container slot 0 reads key
                // 46.
                slot.method_7673(stackAt(state.getInventory(), slot.field_7874));
            }
        });
    }

    /**
     * Puts what the player last saw in the container open at the tick into its blocks, slot after
     * slot across them, so the world holds it.
     */
    public static void writeAt(MinecraftServer server, OpponentPlayerTracker tracker, int tick) {
        PlayerContainerTimeLine container = tracker.getContainerHistory().getContainerAt(tick);
        ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tick);
        // Nothing is written unless a container is recorded as open at that tick and the player's
        // state there exists.
        if (container == null || !container.isOpen() || state == null) return;
        class_3218 world = container.getWorld().toWorld(server);
        // One counter runs across all blocks: with two 27-slot chests, the second starts at
        // container slot 27, which is key 73.
        int slot = 0;
        for (long position : container.getPositions()) {
            // A position whose block is not an inventory is skipped and uses up no slot numbers.
            if (!(world.method_8321(class_2338.method_10092(position)) instanceof class_1263 inventory)) continue;
            for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, stackAt(state.getInventory(), slot++));
        }
    }

    private static class_1799 stackAt(Map<Integer, ReplayItemSlot> inventory, int containerSlot) {
        // A missing key gives the empty stack.
        ReplayItemSlot item = inventory.get(46 + containerSlot);
        return item == null ? class_1799.field_8037 : item.toStack();
    }
}

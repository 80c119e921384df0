/*
 * Holds one trade at a time in static fields, so a new start replaces the previous one. start
 * records the tracker, the trade tick, the piglin's UUID and the UUIDs of matching item entities.
 * outlined is then polled and returns the live entities to outline at the tracker's current tick,
 * or an empty list. Once a shown window has passed, outlined clears the state itself through
 * reset.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayTrades;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

/**
 * Outlines the bartering piglin for {@link #LEAD_TICKS} ticks before a trade, then the items it dropped
 * until {@code LOOT_TICKS} ticks after the trade.
 */
public final class ReplayTradeHighlight
{

    public static final int LEAD_TICKS = 40;

    private static final int LOOT_TICKS = 100;
    private static final int LOOT_SPAWN_WINDOW = 5;

    @Nullable
    private static OpponentPlayerTracker tracker;
    @Nullable
    private static UUID piglin;
    private static final List<UUID> loot = new ArrayList<>();

    private static int tradeTick;
    /**
     * Only set once outlined has answered inside the window. A trade whose window has passed
     * without ever being shown is therefore kept rather than cleared.
     */
    private static boolean shown;

    private ReplayTradeHighlight()
    {
    }

    public static void start(OpponentPlayerTracker target, ReplayTrades.Trade trade)
    {
        tracker = target;
        shown = false;
        tradeTick = trade.getTick();
        piglin = EntityTimeLine.getEntityUUIDById(trade.getPiglinId());
        loot.clear();

        // Loot is matched by item type, ignoring stack counts.
        Set<class_1792> items = new HashSet<>();
        for (class_1799 stack : trade.getLoot())
        {
            items.add(stack.method_7909());
        }

        // Item entities of those types recorded within LOOT_SPAWN_WINDOW ticks of the trade count as its loot.
        for (int tick = tradeTick; tick <= tradeTick + LOOT_SPAWN_WINDOW; ++tick)
        {
            // The window is inclusive, so six ticks are scanned: a trade at tick 300 scans ticks
            // 300 to 305. Ticks with no recorded timelines are skipped.
            List<TimeLine<?>> records = target.getTimeLines(tick).orElse(null);
            if (records == null)
            {
                continue;
            }

            for (TimeLine<?> record : records)
            {
                if (!(record instanceof ItemEntityTimeLine))
                {
                    continue;
                }

                ItemEntityTimeLine item = (ItemEntityTimeLine) record;
                // The contains check keeps each UUID once when the same item entity is recorded on
                // several ticks of the window.
                if (items.contains(item.getItem()) && !loot.contains(item.getEntityUUID()))
                {
                    loot.add(item.getEntityUUID());
                }
            }
        }
    }

    public static void reset()
    {
        // tradeTick and shown are left as they are, and start overwrites both.
        tracker = null;
        piglin = null;
        loot.clear();
    }

    public static List<class_1297> outlined()
    {
        if (tracker == null)
        {
            return Collections.emptyList();
        }

        int tick = tracker.getCurrentTicks();
        int end = tradeTick + LOOT_TICKS;
        // For a trade at tick 300, end is 400 and start is 260. Tick 259 gives an empty list,
        // ticks 260 to 299 give the piglin, ticks 300 to 399 give the loot, and tick 400 gives an
        // empty list and resets if the trade was shown.
        if (tick >= end)
        {
            if (shown)
            {
                reset();
            }

            return Collections.emptyList();
        }

        int start = tradeTick - LEAD_TICKS;
        if (tick < start)
        {
            return Collections.emptyList();
        }

        shown = true;

        List<class_1297> entities = new ArrayList<class_1297>();
        // Before the trade the piglin is outlined, afterwards its loot.
        for (UUID entity : (tick < tradeTick) ? Collections.singletonList(piglin) : loot)
        {
            // UUIDs the entity manager has no tracker for are skipped.
            ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(entity);
            if (entityTracker == null)
            {
                continue;
            }

            class_1297 target = entityTracker.getTarget();
            // Targets without a world, or already removed, are not outlined.
            if (target.field_6002 == null || target.field_5988)
            {
                continue;
            }

            entities.add(target);
        }

        return entities;
    }

}

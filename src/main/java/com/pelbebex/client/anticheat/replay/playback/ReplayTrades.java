package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;

/**
 * Piglin bartering recorded for a player: the trade log, from the recorded piglin timelines.
 */
public final class ReplayTrades {

    /** One barter: its tick, its loot and the piglin that traded. */
    public static final class Trade {

        private final int tick;
        private final List<class_1799> loot;
        private final int piglinId;

        private Trade(int tick, List<class_1799> loot, int piglinId) {
            this.tick = tick;
            this.loot = loot;
            this.piglinId = piglinId;
        }

        public int getTick() { return this.tick; }

        /** Entity id of the piglin in the trade. */
        public int getPiglinId() { return this.piglinId; }

        public List<class_1799> getLoot() { return this.loot; }
    }

    private ReplayTrades() {}

    /**
     * The trade log at one moment: this opponent's barters since the last reset before it.
     */
    public static List<Trade> at(OpponentPlayerTracker tracker, int rewindTo) {
        // Starting at the last reset before the tick hides barters from earlier attempts.
        return between(tracker, tracker.getLastResetTickFrom(rewindTo), rewindTo);
    }

    /** Every trade this opponent ever made, in recorded order. */
    public static List<Trade> all(OpponentPlayerTracker tracker) {
        // From tick 0 through the last recorded tick, with no reset cut.
        return between(tracker, 0, tracker.getLastTicks());
    }

    private static List<Trade> between(OpponentPlayerTracker tracker, int fromTick, int toTick) {
        List<Trade> points = new ArrayList<>();
        // Both ends are inclusive, and every tick is looked up, so cost grows with the span.
        for (int tick = fromTick; tick <= toTick; tick++) {
            // Ticks without recorded timelines are skipped.
            List<TimeLine<?>> entries = tracker.getTimeLines(tick).orElse(null);
            if (entries == null) {
                continue;
            }
            for (TimeLine<?> entry : entries) {
                if (entry instanceof PiglinBarterTimeLine) {
                    PiglinBarterTimeLine barter = (PiglinBarterTimeLine) entry;
                    // Trades come out in tick order, then in timeline order within a tick.
                    points.add(new Trade(tick, barter.getLoot(), barter.getEntityId()));
                }
            }
        }
        return points;
    }
}

package com.pelbebex.client.anticheat.replay.playback;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3310;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Snapshot of an opponent's Ender Dragon fight at one tick: the zero type, the tower it
 * targets, the fly away and the hits landed so far.
 */
public final class ReplayDragonStats {

    /** Display names of the pillars, indexed by height in steps of three from 76. */
    private static final String[] TOWER_NAMES = {
            "Small Boy", "Small Cage", "Tall Cage", "M-85", "M-88",
            "M-91", "T-94", "T-97", "T-100", "Tall Boy"
    };

    /** The zero type and tower; both null when there is no zero at the tick. */
    @Nullable private final class_2561 type;
    @Nullable private final String tower;
    private final int flyAwayTick;
    private final float flyAwayHeight;
    private final List<ReplayDragonFight.Hit> hits;

    private ReplayDragonStats(OpponentPlayerTracker tracker, int rewindTo) {
        ReplayDragonFight fight = tracker.getDragonFight();
        ReplayDragonFight.Zero zero = fight.getZeroAt(rewindTo);
        // Fly-away and hits are read even without a zero, so only type and tower go null below.
        this.flyAwayTick = fight.getZeroFlewAwayTick(rewindTo);
        this.flyAwayHeight = fight.getZeroFlyAwayHeight(rewindTo);
        this.hits = fight.getHitsBetween(Integer.MIN_VALUE, rewindTo);

        if (zero == null) {
            this.type = null;
            this.tower = null;
            return;
        }

        this.type = zeroType(zero);

        List<class_3310.class_3181> spikes = pillars();
        int neighbor = nearestPillar(spikes, zero);
        // The tower is also null when there are no pillars, which happens without an integrated
        // server or End world.
        this.tower = neighbor < 0 ? null : towerName(spikes.get(neighbor));
    }

    /**
     * Builds the snapshot at one tick of one opponent.
     *
     * @param tracker the opponent to read
     * @param rewindTo the tick to read at
     * @return the snapshot
     */
    public static ReplayDragonStats at(OpponentPlayerTracker tracker, int rewindTo) {
        return new ReplayDragonStats(tracker, rewindTo);
    }

    /** Localized zero name, built from translatable components. */
    private static class_2561 zeroType(ReplayDragonFight.Zero zero) {
        // Node 19 is both front and diagonal, 20 is front straight, 15 is back diagonal, and any
        // other node is back straight.
        boolean front = zero.getNode() == 19 || zero.getNode() == 20;
        boolean diagonal = zero.getNode() == 19 || zero.getNode() == 15;
        class_5250 name = new class_2588(front ? "projectelo.dragon.front" : "projectelo.dragon.back")
                .method_27693(" ")
                .method_10852(new class_2588(diagonal ? "projectelo.dragon.diagonal" : "projectelo.dragon.straight"))
                .method_27693(" ");
        // Only diagonal zeros get a fast or slow word, so straight names have one part fewer.
        if (diagonal) {
            name.method_10852(new class_2588(isFast(front, zero.getSpawnYaw()) ? "projectelo.dragon.fast" : "projectelo.dragon.slow"))
                    .method_27693(" ");
        }
        return name.method_10852(new class_2588(
                zero.isClockwise() ? "projectelo.dragon.cw" : "projectelo.dragon.ccw"));
    }

    /**
     * Whether a diagonal zero is fast, judged from the spawn yaw in tenths of a degree
     * against a separate range for front and back zeros.
     */
    private static boolean isFast(boolean front, float spawnYaw) {
        // Round to tenths, then wrap into 0..3599 so negative or overlarge yaws land in one turn;
        // for example -10.0 becomes -100, then 3500.
        int tenths = Math.floorMod(Math.round(spawnYaw * 10.0F), 3600);
        // The front range wraps past zero, covering 3387..3599 and 0..1094; the back range is one
        // band, 1606..2913. All ends are inclusive.
        return front ? (tenths >= 3387 || tenths <= 1094) : (tenths >= 1606 && tenths <= 2913);
    }

    /**
     * Pillars of the integrated server's End; empty when there is no server or no End world.
     */
    private static List<class_3310.class_3181> pillars() {
        class_310 client = class_310.method_1551();
        MinecraftServer server = client.method_1576();
        class_3218 end = server == null ? null : server.method_3847(class_1937.field_25181);
        return end == null ? Collections.emptyList() : class_3310.method_14506(end);
    }

    /** Index of the pillar closest to the zero target on the horizontal plane; -1 when there are none. */
    private static int nearestPillar(List<class_3310.class_3181> spikes, ReplayDragonFight.Zero zero) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < spikes.size(); i++) {
            double dx = spikes.get(i).method_13966() - zero.getTarget().field_1352;
            double dz = spikes.get(i).method_13967() - zero.getTarget().field_1350;
            // Squared distance keeps the order without a square root; strict less-than keeps the
            // lower index on ties.
            if (dx * dx + dz * dz < bestDistance) {
                bestDistance = dx * dx + dz * dz;
                best = i;
            }
        }
        return best;
    }

    /** Tower name for a pillar, spaced three blocks apart from 76; the height when unknown. */
    public static String towerName(class_3310.class_3181 spike) {
        // Heights are grouped in threes from 76: 79 gives 1, Small Cage; 103 gives 9, Tall Boy;
        // 106 gives 10, past the table, so the height itself is shown.
        int index = (spike.method_13964() - 76) / 3;
        return index >= 0 && index < TOWER_NAMES.length ? TOWER_NAMES[index]
                : String.valueOf(spike.method_13964());
    }

    @Nullable
    public class_2561 getType() { return this.type; }

    @Nullable
    public String getTower() { return this.tower; }

    public int getFlyAwayTick() { return this.flyAwayTick; }

    public float getFlyAwayHeight() { return this.flyAwayHeight; }

    /** Hits landed up to the tick. */
    public List<ReplayDragonFight.Hit> getHits() { return this.hits; }
}

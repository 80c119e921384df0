/*
 * Replays a recorded boss fight from timelines keyed by recording tick. The on* callbacks fill
 * those timelines (health, phase, death progress, position, crystals, nodes, targets, paths, hits
 * and zero events), and refresh and tick read them back to drive the replay dragon entities, the
 * pillar crystals and the boss bar. refresh rebuilds the whole state for an arbitrary tick, as
 * after a seek, while tick applies only what was recorded at exactly that tick and advances the
 * death animation. Two dragon references are kept: dragonEntity for the living dragon and
 * dyingDragon for the death window, which starts at the first negative recorded health and lasts
 * 200 ticks. The pose methods interpolate body segments, wings and the death counter between
 * recorded ticks, and the target, path, node, zero and hit queries ignore records older than the
 * tracker's last reset tick.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.google.common.collect.Lists;
import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.TimeDragonSpawnable;
import com.pelbebex.client.anticheat.replay.extension.WorldEntityAddable;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.render.ReplayDragonEntity;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;
import com.pelbebex.client.utils.ClientUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1508;
import net.minecraft.class_1510;
import net.minecraft.class_1511;
import net.minecraft.class_1527;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2716;
import net.minecraft.class_2881;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class ReplayDragonFight {

    /**
     * Wing flap growth per recorded tick; 40 ticks after the first recorded position the flap
     * value is 40 * 0.025 = 1.0.
     */
    public static final float WING_MULTIPLIER = 0.025F;

    /**
     * Reach distance that getReachRange returns for five phases; a target counts as reached only
     * when a recorded position is strictly closer than this.
     */
    public static final double FLY_AWAY_RANGE = 10.0;

    /**
     * getReachedTarget returns null once more than 20 ticks have passed since the newest target
     * record.
     */
    private static final int REACHED_HOLD_TICKS = 20;
    /**
     * getReachedTarget checks positions from one tick before the target change to 3 ticks after
     * it, five samples in all.
     */
    private static final int REACHED_POSITION_LAG = 3;
    private static final float DRAGON_SOUND_VOLUME = 5.0F;

    /**
     * Entity ids turned into UUIDs through EntityTimeLine.getEntityUUIDById, so the living and the
     * dying replay dragon get different ids; spawnTrackedDragon zeroes field_7031 only for this
     * one.
     */
    public static final int DRAGON_ENTITY_ID = Integer.MIN_VALUE;
    public static final int DYING_DRAGON_ENTITY_ID = Integer.MIN_VALUE + 1;

    /**
     * Length of the death window, inclusive at both ends: a death recorded at 1000 covers ticks
     * 1000 to 1200. It also caps deathTimeAt and getDeathProgress and ends the particle steps that
     * start at 180.
     */
    private static final int DEATH_ANIMATION_TICKS = 200;

    /**
     * Divisor for the boss bar fill: a recorded health of 150 gives 0.75.
     */
    private static final float DRAGON_MAX_HEALTH = 200.0F;
    private static final double PART_SNAP_DISTANCE_SQUARED = 256.0;
    /**
     * Layout x, y, z, yaw, pitch, the same as positionTimeline entries; refresh spawns at this
     * state when it needs a living dragon and no position is recorded yet.
     */
    private static final float[] DEFAULT_SPAWN_STATE = new float[] { 0.0F, 128.0F, 0.0F, 0.0F, 0.0F };

    /**
     * The living dragon, adopted from the world or spawned by refresh; it is moved into
     * dyingDragon when a negative health is reached.
     */
    private @Nullable class_1510 dragonEntity = null;
    /**
     * The dragon shown during the death window; while it is set, refresh neither adopts nor spawns
     * a living dragon.
     */
    private @Nullable class_1510 dyingDragon = null;
    /**
     * Sub-tick time of the last restoreClientPose call; NaN until then, which getDeathBeamTime
     * checks.
     */
    private double poseTime = Double.NaN;
    /**
     * Tick at which the current dyingDragon's death started, -1 when none; tickDeathAnimation
     * measures elapsed ticks from it.
     */
    private int deathTick = -1;
    /**
     * Position and yaw captured in tick when a negative health arrives; the base of the fallback
     * rise-and-spin motion.
     */
    private @Nullable class_243 deathPos = null;
    private float deathYaw = 0.0F;
    /**
     * Set by onRecordedDeathMotion to turn off the fallback motion; only discardDragons and clear
     * reset it.
     */
    private boolean hasRecordedDeathMotion = false;

    private final OpponentPlayerTracker tracker;
    /**
     * The hash-map timelines are read by exact tick or by scanning every key; the skip-list
     * timelines below are ordered, so floorEntry finds the latest record at or before a tick.
     */
    private final ConcurrentHashMap<Integer, Integer> dragonHealthTimeline;
    private final ConcurrentHashMap<Integer, Integer> dragonPhaseTimeline;
    private final ConcurrentHashMap<Integer, Integer> crystalDestroyTimeline;
    private final ConcurrentHashMap<Integer, Integer> deathProgressTimeline;
    private final ConcurrentHashMap<Integer, Integer> deathPhaseTimeline;
    /**
     * Values are {x, y, z, yaw, pitch}.
     */
    private final ConcurrentSkipListMap<Integer, float[]> positionTimeline;
    private final ConcurrentSkipListMap<Integer, class_2338[]> nodesTimeline;
    /**
     * Several damage records can share a tick, so each tick holds a concurrent set; getHitsBetween
     * sums them per source.
     */
    private final ConcurrentSkipListMap<Integer, Set<DragonDamageTimeLine>> hitTimeline;
    /**
     * An empty Optional records that the target was cleared, which differs from having no record
     * at all.
     */
    private final ConcurrentSkipListMap<Integer, Optional<class_243>> targetTimeline;
    private final ConcurrentSkipListMap<Integer, DragonPath> pathTimeline;

    /**
     * Only the latest onZeroReached call is kept; volatile like the two fields below.
     */
    private volatile @Nullable Zero zero = null;

    /**
     * -1 until onZeroFlewAway is called; the height stays NaN until then.
     */
    private volatile int zeroFlewAwayTick = -1;

    private volatile float zeroFlyAwayHeight = Float.NaN;

    private boolean hasInit = false;
    /**
     * True when the last placeCrystals call found a pillar chunk unloaded; retryCrystals keeps
     * trying until it succeeds.
     */
    private boolean crystalsPending = false;

    /**
     * Remembered by refresh and tick so refreshNow and applyRecordedPosition can reach the End
     * without a server argument.
     */
    private MinecraftServer server = null;

    /**
     * Every timeline starts empty; the tracker supplies ghost mode, activity, processor state, the
     * entity manager and reset ticks.
     */
    public ReplayDragonFight(OpponentPlayerTracker tracker) {
        this.dragonHealthTimeline = new ConcurrentHashMap<>();
        this.dragonPhaseTimeline = new ConcurrentHashMap<>();
        this.crystalDestroyTimeline = new ConcurrentHashMap<>();
        this.deathProgressTimeline = new ConcurrentHashMap<>();
        this.deathPhaseTimeline = new ConcurrentHashMap<>();
        this.positionTimeline = new ConcurrentSkipListMap<>();
        this.nodesTimeline = new ConcurrentSkipListMap<>();
        this.hitTimeline = new ConcurrentSkipListMap<>();
        this.targetTimeline = new ConcurrentSkipListMap<>();
        this.pathTimeline = new ConcurrentSkipListMap<>();
        this.tracker = tracker;
    }

    /**
     * Brings the boss fight to the recorded state at {@code tick}: places or removes crystals, adopts or spawns
     * the living dragon with its recorded health and phase, swaps in a {@link #dyingDragon} during the recorded
     * death window, applies the recorded position and syncs the boss bar. In ghost mode the replay dragons and
     * crystals are removed instead.
     */
    public void refresh(int tick, MinecraftServer server) {
        // Stored before anything else so later calls to refreshNow and applyRecordedPosition see
        // this server.
        this.server = server;
        if (tracker.isGhostMode()) {
            // Ghost mode: remove the replay dragons, hide the boss bar and clear crystals on loaded pillars.
            if (dragonEntity != null) {
                discardTrackedDragon(dragonEntity);
                dragonEntity = null;
            }
            if (dyingDragon != null) {
                discardTrackedDragon(dyingDragon);
                dyingDragon = null;
                deathTick = -1;
                deathPos = null;
            }
            ReplaySounds.stopDragonDeath();
            syncBossBar(server, tick);
            for (class_3218 world : server.method_3738()) {
                class_2881 endFight = world.method_29198();
                if (endFight == null) {
                    continue;
                }
                for (class_3310.class_3181 spike : class_3310.method_14506(world)) {
                    // Shifting by 4 turns block coordinates into chunk coordinates (block 42 gives
                    // chunk 2); pillars whose chunk fails the check are skipped rather than
                    // loaded.
                    if (!world.method_8393(spike.method_13966() >> 4, spike.method_13967() >> 4)) {
                        continue;
                    }
                    List<class_1511> crystals = world.method_18467(class_1511.class, spike.method_13968());
                    crystals.forEach(class_1297::method_5650);
                }
            }
            // Ghost mode reports itself as initialised even though no dragon exists, and no
            // crystal retry is left pending.
            hasInit = true;
            crystalsPending = false;
            return;
        }
        // Reset so hasInit turns true only when a world with an End fight is found below.
        hasInit = false;
        // An inactive tracker leaves every entity as it is and hasInit false.
        if (!tracker.isActive()) {
            return;
        }
        // 200 before any health record, negative from the recorded death onward.
        int targetHealth = getRecordedHealth(tick);
        // Earliest tick with a negative recorded health, or -1.
        int recordedDeathTick = getRecordedDeathTick();
        boolean inDeathWindow = isInDeathWindow(tick);
        // After a seek out of the death window the dying dragon is dropped together with its start
        // tick and position.
        if (!inDeathWindow && dyingDragon != null) {
            discardTrackedDragon(dyingDragon);
            dyingDragon = null;
            deathTick = -1;
            deathPos = null;
        }
        // A dying dragon whose field_5988 is set is forgotten without going through
        // discardTrackedDragon.
        if (dyingDragon != null && dyingDragon.field_5988) {
            dyingDragon = null;
        }
        // After the death the living dragon stays while positions are still recorded and goes once
        // the tick passes the last one; with no positions at all the last tick is
        // Integer.MAX_VALUE, so this never fires.
        if (targetHealth < 0 && dragonEntity != null && tick > getLastRecordedPositionTick()) {
            discardTrackedDragon(dragonEntity);
            dragonEntity = null;
        }
        // Taken before the loop; a dying dragon blocks adopting or spawning a living one in every
        // world.
        boolean hasDyingDragon = inDeathWindow && dyingDragon != null;
        for (class_3218 world : server.method_3738()) {
            class_2881 endFight = world.method_29198();
            if (endFight == null) {
                continue;
            }
            // With several End-fight worlds, the flag ends up with the result for the last one.
            crystalsPending = !placeCrystals(world, endFight, tick);
            // A living dragon with a running death counter is replaced by a fresh one at the recorded position.
            if (getDragon().map(value -> value.field_7031 > 0).orElse(false)) {
                dragonEntity.method_5650();
                dragonEntity = null;
                endFight.method_12522();
                dragonEntity = spawnTrackedDragon(server, getRecordedPosition(tick), DRAGON_ENTITY_ID);
            }
            // A living dragon is wanted while a health is recorded (200 by default) or during the
            // death window; the first world dragon with field_7031 of 0, positive health and
            // field_5988 unset is adopted before a new one is spawned.
            if ((targetHealth >= 0 || inDeathWindow) && !hasDyingDragon && !getDragon().isPresent()) {
                class_1510 adoptable = null;
                for (class_1510 candidate : world.method_18776()) {
                    if (candidate.field_7031 == 0 && candidate.method_6032() > 0.0F && !candidate.field_5988) {
                        adoptable = candidate;
                        break;
                    }
                }
                if (adoptable != null) {
                    dragonEntity = adoptable;
                } else {
                    float[] spawnState = getRecordedPosition(tick);
                    endFight.method_12522();
                    dragonEntity = spawnTrackedDragon(server, spawnState == null ? DEFAULT_SPAWN_STATE : spawnState, DRAGON_ENTITY_ID);
                }
            }
            // A health of 0 or below (including the death window) forces phase field_7068;
            // otherwise the latest recorded living phase, or field_7069 when none is recorded.
            if (dragonEntity != null) {
                if (targetHealth <= 0) {
                    setPhase(dragonEntity, class_1527.field_7068);
                } else {
                    int livingPhase = getLivingPhase(tick);
                    if (livingPhase < 0) {
                        setPhase(dragonEntity, class_1527.field_7069);
                    } else {
                        setPhase(dragonEntity, class_1527.method_6868(livingPhase));
                    }
                }
            }
            // Set for each End-fight world; stays false when the server has none.
            hasInit = true;
        }
        if (dragonEntity != null) {
            // A recorded 0 becomes 1 so getDragon, which rejects health exactly 0, keeps the
            // dragon; a negative health becomes 0.
            dragonEntity.method_6033(targetHealth >= 0 ? Math.max(1, targetHealth) : 0.0F);
        }
        // Entering the window swaps the living dragon for a dying one at the recorded position, or
        // spawns one with the dying id; dragonEntity is cleared either way.
        // respawnAtRecordedPosition may hand back the same entity.
        if (inDeathWindow && dyingDragon == null) {
            dyingDragon = dragonEntity != null
                ? respawnAtRecordedPosition(dragonEntity, server, tick)
                : spawnTrackedDragon(server, getRecordedPosition(tick), DYING_DRAGON_ENTITY_ID);
            dragonEntity = null;
            if (dyingDragon != null) {
                // The recorded death tick is used, not the current tick, so after a seek to 1050
                // with a death at 1000 tickDeathAnimation sees 50 elapsed ticks.
                deathTick = recordedDeathTick;
                dyingDragon.method_6033(0.0F);
                setPhase(dyingDragon, class_1527.field_7068);
            }
        }
        if (inDeathWindow && dyingDragon != null) {
            int progress = getDeathProgress(tick);
            // Recorded progress wins, else ticks since the death; at least 1. At the death tick
            // itself with no progress: 0, raised to 1.
            int elapsed = Math.max(1, progress >= 0 ? progress : tick - recordedDeathTick);
            applyRecordedPosition(dyingDragon, tick);
            ReplaySounds.syncDragonDeath(dyingDragon.method_24515(), elapsed, tick);
        }
        if (!inDeathWindow) {
            ReplaySounds.stopDragonDeath();
        }
        // dragonEntity is null during the window, so this only moves the living dragon; the phase
        // override reads deathPhaseTimeline at exactly this tick.
        getDragon().ifPresent(dragon -> {
            applyRecordedPosition(dragon, tick);
            int phase = getRecordedPhase(tick);
            if (phase >= 0) {
                setPhase(dragon, class_1527.method_6868(phase));
            }
        });
        // Runs even when no End-fight world was found, so the bar reflects the recorded health
        // anyway.
        syncBossBar(server, tick);
    }

    /**
     * Places a replay crystal on every pillar that has none and whose crystal has not been destroyed
     * by {@code tick} in {@code crystalDestroyTimeline}, and removes the crystals of destroyed ones.
     * Returns false if any pillar's chunk is not yet loaded.
     */
    private boolean placeCrystals(class_3218 world, class_2881 endFight, int tick) {
        // The order of this list defines the crystal index stored by onDestroyCrystal and checked
        // below.
        List<class_3310.class_3181> spikes = class_3310.method_14506(world);
        for (class_3310.class_3181 spike : spikes) {
            // Bails out before touching any crystal, so a half-placed set never results from an
            // unloaded chunk.
            if (!world.method_8393(spike.method_13966() >> 4, spike.method_13967() >> 4)) {
                return false;
            }
        }
        List<Integer> destroyCrystals = Lists.newArrayList();
        // Every index destroyed at or before tick, found by scanning all keys; a repeated index is
        // harmless for contains.
        crystalDestroyTimeline.keySet().stream().filter(i -> i <= tick).forEach(key -> {
            destroyCrystals.add(crystalDestroyTimeline.get(key));
        });
        for (int i = 0; i < spikes.size(); i++) {
            class_3310.class_3181 spike = spikes.get(i);
            List<class_1511> crystals = world.method_18467(class_1511.class, spike.method_13968());
            // Destroyed pillars lose every crystal in their box; intact pillars get one only when
            // their box holds none, so existing crystals are kept.
            if (destroyCrystals.contains(i)) {
                crystals.forEach(class_1297::method_5650);
            } else if (crystals.isEmpty()) {
                class_1511 endCrystalEntity = (class_1511) class_1299.field_6110.method_5883(world.method_8410());
                assert endCrystalEntity != null;
                // Placed at the block centre one above the pillar top, with a random yaw from 0 up
                // to 360 degrees and pitch 0.
                endCrystalEntity.method_5808(spike.method_13966() + 0.5, spike.method_13964() + 1, spike.method_13967() + 0.5, new Random().nextFloat() * 360.0F, 0.0F);
                ((WorldEntityAddable) world).ranked$spawnEntityInReplay(endCrystalEntity);
            }
        }
        endFight.method_12524();
        return true;
    }

    /**
     * Retries crystal placement in the End while an earlier attempt is still pending
     * ({@link #crystalsPending}), outside ghost mode and only while the tracker is active.
     */
    public void retryCrystals(int tick, MinecraftServer server) {
        if (!crystalsPending || tracker.isGhostMode() || !tracker.isActive()) {
            return;
        }
        // Only the world under class_1937.field_25181 is retried, the same world
        // spawnTrackedDragon uses; if it has no fight the flag stays set.
        class_3218 end = server.method_3847(class_1937.field_25181);
        class_2881 endFight = end == null ? null : end.method_29198();
        if (endFight != null) {
            crystalsPending = !placeCrystals(end, endFight, tick);
        }
    }

    /**
     * Mirrors the recorded dragon's health onto every world's boss bar: visible while a health
     * is recorded or during the death window (never in ghost mode), filled by recorded health
     * over the maximum health, then pushes the update to the bar's players.
     */
    public void syncBossBar(MinecraftServer server, int tick) {
        // Visibility and fill come from the same recorded health, so the bar can be visible at 0
        // fill during the death window.
        int health = getRecordedHealth(tick);
        boolean visible = !tracker.isGhostMode() && (health >= 0 || isInDeathWindow(tick));
        // 150 gives 0.75, 250 is capped at 1.0, and 0 or a negative health gives 0.
        float percent = visible && health > 0 ? Math.min(1.0F, health / DRAGON_MAX_HEALTH) : 0.0F;
        for (class_3218 world : server.method_3738()) {
            class_2881 endFight = world.method_29198();
            if (endFight == null) {
                continue;
            }
            ((TimeDragonSpawnable) endFight).replay$setBossBarVisible(visible);
            ((TimeDragonSpawnable) endFight).replay$setBossBarPercent(percent);
            ((TimeDragonSpawnable) endFight).replay$updateBossBarPlayers();
        }
    }

    /**
     * Latest recorded dragon health at or before {@code tick}. Defaults to {@code 200}
     * when no health has been recorded up to that tick.
     */
    public int getRecordedHealth(int tick) {
        // Scans every key on each call; the 200 default equals DRAGON_MAX_HEALTH, so the bar shows
        // full before the first record.
        return dragonHealthTimeline.keySet().stream().filter(i -> i <= tick)
                .max(Comparator.naturalOrder()).map(dragonHealthTimeline::get).orElse(200);
    }

    /**
     * Death at 1000: ticks 1000 to 1200 are inside, 1201 is not; with no recorded death it is
     * always false.
     */
    public boolean isInDeathWindow(int tick) {
        int deathTick = getRecordedDeathTick();
        return deathTick >= 0 && tick >= deathTick && tick <= deathTick + DEATH_ANIMATION_TICKS;
    }

    /**
     * From the recorded death onward the yaw comes from the latest position at or before the tick
     * before death, freezing the body: death at 1000, tick 1050, yaw of the record at or before
     * 999. Before the death, or with no such record, the given yaw is returned.
     */
    public float freezeYawAfterDeath(int tick, float recordedYaw) {
        int deathTick = getRecordedDeathTick();
        if (deathTick < 0 || tick < deathTick) {
            return recordedYaw;
        }
        float[] state = getRecordedPosition(deathTick - 1);
        return state == null ? recordedYaw : state[3];
    }

    /**
     * Picks the smallest tick whose health is negative, skipping non-negative values and any key
     * not below the best so far: {800: 50, 900: -1, 950: -1} gives 900; none gives -1.
     */
    private int getRecordedDeathTick() {
        int found = -1;
        for (Map.Entry<Integer, Integer> entry : dragonHealthTimeline.entrySet()) {
            if (entry.getValue() >= 0 || found >= 0 && entry.getKey() >= found) {
                continue;
            }
            found = entry.getKey();
        }
        return found;
    }

    /**
     * method_5879 always runs; only the sound depends on the processor, with a pitch from 0.9 up
     * to 1.1.
     */
    private void animateHurt(class_1510 dragon) {
        // The hurt sound is skipped while the processor is moving through the timeline.
        dragon.method_5879();
        if (tracker.getProcessor().isMoving()) {
            return;
        }
        ClientUtils.playSound(class_3417.field_15086, dragon.method_5634(), dragon, DRAGON_SOUND_VOLUME, 0.9F + new Random().nextFloat() * 0.2F);
    }

    /**
     * No-op for a null dragon or one whose field_6002 is null, the same guard getDragon uses.
     */
    private static void setPhase(class_1510 dragon, class_1527<?> phaseType) {
        if (dragon == null || dragon.field_6002 == null) {
            return;
        }
        dragon.method_6831().method_6863(phaseType);
    }

    /**
     * Returns null when no state is given, the End world is missing or the entity type creates
     * nothing. The entity manager may hand back another entity than the one created; full health
     * is set only when it returned the new instance.
     */
    private class_1510 spawnTrackedDragon(MinecraftServer server, float[] state, int entityId) {
        if (state == null) {
            return null;
        }
        class_3218 end = server.method_3847(class_1937.field_25181);
        if (end == null) {
            return null;
        }
        ReplayDragonEntity dragon = (ReplayDragonEntity) Replay.REPLAY_DRAGON_ENTITY_TYPE.method_5883(end);
        if (dragon == null) {
            return null;
        }
        dragon.method_5826(EntityTimeLine.getEntityUUIDById(entityId));
        class_243 position = new class_243(state[0], state[1], state[2]);
        float yaw = state[3];
        float pitch = state[4];
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().spawnEntity(end, dragon, position, yaw, pitch);
        entityTracker.enableSmoothPos();
        class_1510 tracked = (class_1510) entityTracker.getTarget();
        if (tracked == dragon) {
            tracked.method_6033(tracked.method_6063());
        }
        // A fresh living dragon starts with field_7031 at 0, so refresh does not at once replace
        // it as one with a running counter.
        if (entityId == DRAGON_ENTITY_ID) {
            tracked.field_7031 = 0;
        }
        return tracked;
    }

    /**
     * field_7031 is zeroed first; a dragon the entity manager tracks is only hidden and stays in
     * place, any other goes through discardDragon.
     */
    private void discardTrackedDragon(class_1510 dragon) {
        dragon.field_7031 = 0;
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(dragon.method_5667());
        if (entityTracker == null) {
            discardDragon(dragon);
            return;
        }
        entityTracker.setVisible(false);
    }

    /**
     * method_5650 runs only if field_5988 is still unset; for a class_3218 world the entity is
     * also passed to method_18774 and a packet with its ids goes to every player there.
     */
    private static void discardDragon(class_1510 dragon) {
        if (!dragon.field_5988) {
            dragon.method_5650();
        }
        if (!(dragon.field_6002 instanceof class_3218)) {
            return;
        }
        class_3218 world = (class_3218) dragon.field_6002;
        world.method_18774(dragon);
        // One id for the dragon followed by one per part: 8 parts give 9 ids, the dragon's at
        // index 0.
        int[] ids = new int[dragon.method_5690().length + 1];
        int i = 0;
        ids[i++] = dragon.method_5628();
        for (; i < ids.length; i++) {
            ids[i] = dragon.method_5690()[i - 1].method_5628();
        }
        class_2716 packet = new class_2716(ids);
        for (class_3222 player : world.method_18456()) {
            player.field_13987.method_14364(packet);
        }
    }

    /**
     * Keeps the current dragon when no position is recorded or the End has no fight; otherwise the
     * current one is discarded and a dying-id dragon is spawned, which may be null if the spawn
     * fails.
     */
    private class_1510 respawnAtRecordedPosition(class_1510 current, MinecraftServer server, int tick) {
        float[] state = getRecordedPosition(tick);
        if (state == null) {
            return current;
        }
        class_3218 currentWorld = server.method_3847(class_1937.field_25181);
        if (currentWorld == null || currentWorld.method_29198() == null) {
            return current;
        }
        discardTrackedDragon(current);
        return spawnTrackedDragon(server, state, DYING_DRAGON_ENTITY_ID);
    }

    /**
     * Unlike clear, keeps every timeline, goes through discardTrackedDragon for both dragons and
     * resets hasInit so the next refresh rebuilds the fight.
     */
    public void discardDragons() {
        if (dragonEntity != null) {
            discardTrackedDragon(dragonEntity);
            dragonEntity = null;
        }
        if (dyingDragon != null) {
            discardTrackedDragon(dyingDragon);
            dyingDragon = null;
        }
        deathTick = -1;
        deathPos = null;
        hasRecordedDeathMotion = false;
        hasInit = false;
    }

    /**
     * Re-runs {@link #refresh} with the last server seen, if any.
     */
    public void refreshNow(int tick) {
        if (server != null) {
            refresh(tick, server);
        }
    }

    /** Whether the last refresh found an End fight (or ran in ghost mode). */
    public boolean hasInit() {
        return hasInit;
    }

    /**
     * Written as !(health <= 0), so a positive or NaN health with field_5988 set counts as stale.
     */
    private boolean isDragonStale() {
        return dragonEntity != null && !(dragonEntity.method_6032() <= 0.0F) && dragonEntity.field_5988;
    }

    /**
     * Applies only the records at exactly tick, after advancing the death animation; records of
     * skipped ticks are not replayed, which refresh handles.
     */
    public void tick(int tick, MinecraftServer server) {
        this.server = server;
        tickDeathAnimation(tick);
        // A stale living dragon is dropped and the rest of this tick, including its health and
        // crystal records, is skipped.
        if (isDragonStale()) {
            dragonEntity = null;
            hasInit = false;
            syncBossBar(server, tick);
            return;
        }
        getDragon().ifPresent(dragon -> {
            if (dragon.method_6831().method_6864().method_6849() == class_1527.field_7068) {
                dragon.field_7024 = null;
            }
        });
        if (dragonHealthTimeline.containsKey(tick)) {
            int health = dragonHealthTimeline.get(tick);
            // Compared with the latest health at or before the previous tick (200 before any
            // record): 150 at 1000 then 180 at 1020 counts as healed; 0 or a negative health never
            // does.
            boolean healed = health > 0 && health > getRecordedHealth(tick - 1);
            getDragon().ifPresent(dragon -> {
                if (healed) {
                    // Health went up: set it directly without a hurt animation.
                    dragon.method_6033(health);
                    return;
                }
                // Health 0 keeps a tiny positive value, so getDragon, which rejects exactly 0,
                // still returns this dragon.
                if (health == 0) {
                    setPhase(dragon, class_1527.field_7068);
                    animateHurt(dragon);
                    dragon.method_6033(0.0141F);
                } else if (health < 0) {
                    deathPos = dragon.method_19538();
                    deathYaw = dragon.field_6031;
                    ReplaySounds.playDragonDeath(dragon.method_24515());
                    dragon.method_6033(0.0F);
                    dragon.method_5643(class_1282.field_5869, 2.1474836E9F);
                    dyingDragon = dragon;
                    deathTick = tick;
                    dragonEntity = null;
                } else {
                    animateHurt(dragon);
                    dragon.method_6033(health);
                }
                // Reached after every branch except the heal, the death branch included; the
                // status byte and the sound depend on the world's method_8608 returning false.
                if (!dragon.field_6002.method_8608()) {
                    dragon.field_6002.method_8421(dragon, (byte) 2);
                    ClientUtils.playSound(class_3417.field_15086, dragon.method_5634(), dragon, DRAGON_SOUND_VOLUME, (dragon.method_6051().nextFloat() - dragon.method_6051().nextFloat()) * 0.2F + 1.0F);
                }
            });
        }
        // Removes the crystals of the pillar with the recorded index in every End-fight world; an
        // index outside the spike list matches nothing.
        if (crystalDestroyTimeline.containsKey(tick)) {
            for (class_3218 world : server.method_3738()) {
                if (world.method_29198() == null) {
                    continue;
                }
                int crystalIndex = crystalDestroyTimeline.get(tick);
                List<class_3310.class_3181> spikes = class_3310.method_14506(world);
                for (int i = 0; i < spikes.size(); i++) {
                    if (i == crystalIndex) {
                        class_3310.class_3181 spike = spikes.get(i);
                        world.method_18467(class_1511.class, spike.method_13968()).forEach(class_1297::method_5650);
                        break;
                    }
                }
            }
        }
        syncBossBar(server, tick);
    }

    /**
     * Runs once per tick while a dying dragon exists.
     */
    private void tickDeathAnimation(int tick) {
        if (dyingDragon == null) {
            return;
        }
        int elapsed = tick - deathTick;
        // A negative elapsed means playback went back before the death, so the dying dragon and
        // its start data are dropped.
        if (elapsed < 0) {
            discardTrackedDragon(dyingDragon);
            dyingDragon = null;
            deathTick = -1;
            deathPos = null;
            return;
        }
        // Past the window only the dragon is discarded; deathTick and deathPos keep their values.
        if (elapsed > DEATH_ANIMATION_TICKS) {
            discardTrackedDragon(dyingDragon);
            dyingDragon = null;
            return;
        }
        dyingDragon.method_6033(0.0F);
        // The fallback motion runs only with a captured death position, no recorded death motion
        // and no recorded position at or before tick.
        if (deathPos == null || hasRecordedDeathMotion) {
            return;
        }
        if (getRecordedPosition(tick) != null) {
            return;
        }
        // No recorded motion: rise slowly and spin from the death position.
        double x = deathPos.method_10216();
        // 0.1 block and 20 degrees per elapsed tick: after 50 ticks the dragon is 5 blocks higher
        // and has turned 1000 degrees.
        double y = deathPos.method_10214() + 0.1 * elapsed;
        double z = deathPos.method_10215();
        dyingDragon.method_5808(x, y, z, deathYaw + 20.0F * elapsed, dyingDragon.field_5965);
        applyPartLayout(dyingDragon);
    }

    /**
     * Once set, the fallback motion stays off until discardDragons or clear.
     */
    public void onRecordedDeathMotion() {
        hasRecordedDeathMotion = true;
    }

    public int getDeathTick() {
        return deathTick;
    }

    /**
     * The dying dragon takes precedence while its field_5988 is unset; otherwise the living one
     * from getDragon.
     */
    public Optional<class_1510> getAnimatingDragon() {
        if (dyingDragon != null && !dyingDragon.field_5988) {
            return Optional.of(dyingDragon);
        }
        return getDragon();
    }

    /**
     * A later call for the same tick overwrites the phase.
     */
    public void onUpdatePhase(int tick, int phase) {
        dragonPhaseTimeline.put(tick, phase);
    }

    /**
     * Scans every key; -1 when no phase is recorded at or before tick.
     */
    public int getLivingPhase(int tick) {
        Optional<Integer> latest = dragonPhaseTimeline.keySet().stream().filter(i -> i <= tick).max(Comparator.naturalOrder());
        return latest.map(dragonPhaseTimeline::get).orElse(-1);
    }

    /**
     * tick and refresh read 0 as the last hit before death and any negative value as the death
     * itself.
     */
    public void onUpdateHealth(int tick, int health) {
        dragonHealthTimeline.put(tick, health);
    }

    /**
     * Progress and phase share the tick key; getRecordedPhase reads only exact ticks,
     * getDeathProgress also extrapolates.
     */
    public void onUpdateDeathProgress(int tick, int progress, int phase) {
        deathProgressTimeline.put(tick, progress);
        deathPhaseTimeline.put(tick, phase);
    }

    public void onUpdatePosition(int tick, float x, float y, float z, float yaw, float pitch) {
        positionTimeline.put(tick, new float[] {x, y, z, yaw, pitch});
    }

    /**
     * Integer.MAX_VALUE for an empty timeline, so refresh never removes the living dragon for
     * running past the positions.
     */
    private int getLastRecordedPositionTick() {
        return positionTimeline.isEmpty() ? Integer.MAX_VALUE : positionTimeline.lastKey();
    }

    /**
     * Latest record at or before tick, the stored array itself; null before the first record.
     */
    private float[] getRecordedPosition(int tick) {
        Map.Entry<Integer, float[]> entry = positionTimeline.floorEntry(tick);
        return entry == null ? null : entry.getValue();
    }

    /**
     * Moves the dragon through the entity manager in the End, with its yaw frozen from the death
     * on; no-op without a recorded position, a stored server or the End world.
     */
    private void applyRecordedPosition(class_1510 dragon, int tick) {
        float[] state = getRecordedPosition(tick);
        if (state == null) {
            return;
        }
        if (server == null) {
            return;
        }
        class_3218 end = server.method_3847(class_1937.field_25181);
        if (end == null) {
            return;
        }
        tracker.getEntityManager().moveEntity(end, dragon.method_5667(), new class_243(state[0], state[1], state[2]), freezeYawAfterDeath(tick, state[3]), state[4]);
    }

    public void restoreClientPose(int tick) {
        // With tick 100: step progress 0.25 gives 98.25 and 1.0 gives 99; the value is also kept
        // for getDeathBeamTime.
        double time = tick - 1 - (1.0 - ReplayTimeScale.getStepProgress());
        poseTime = time;
        getAnimatingDragon().ifPresent(dragon -> applyRecordedPose(dragon, time));
    }

    /**
     * Restores the rendered dragon pose to a sub-tick {@code time} (in recorded ticks): the
     * body segments, the part layout, the wing flap positions and the death counter.
     * Does nothing if the dragon has no world.
     */
    public void applyRecordedPose(class_1510 dragon, double time) {
        if (dragon.field_6002 == null) {
            return;
        }
        restoreSegments(dragon, time);
        applyPartLayout(dragon);
        // field_7019 gets the flap value one frame step earlier than field_7030.
        dragon.field_7019 = wingPositionAt(time - ReplayTimeScale.getFrameStep());
        dragon.field_7030 = wingPositionAt(time);
        applyDeathCounter(dragon, time);
    }

    /**
     * Sets the dragon's death counter ({@code field_7031}) from the recorded death time and, while
     * the processor is neither moving nor scrubbing, spawns explosion particles for each counter
     * step from 180 to 200 passed since the previous frame.
     */
    private void applyDeathCounter(class_1510 dragon, double time) {
        double deathTime = deathTimeAt(time);
        // Below 1 means before the recorded death or no death at all; the counter is then left
        // unchanged.
        if (deathTime < 1.0) {
            return;
        }
        int counter = class_3532.method_15357(deathTime);
        int previous = class_3532.method_15357(deathTimeAt(time - ReplayTimeScale.getFrameStep()));
        ReplayProcessor processor = tracker.getProcessor();
        if (!processor.isMoving() && !processor.isScrubbing()) {
            // One particle per counter step between 180 and 200 passed since the last frame:
            // previous 178 and counter 182 give steps 180 to 182, three particles, spread up to 4
            // blocks sideways and 2 vertically around a point 2 blocks above the dragon.
            for (int step = Math.max(previous + 1, 180); step <= Math.min(counter, DEATH_ANIMATION_TICKS); step++) {
                float x = (dragon.method_6051().nextFloat() - 0.5F) * 8.0F;
                float y = (dragon.method_6051().nextFloat() - 0.5F) * 4.0F;
                float z = (dragon.method_6051().nextFloat() - 0.5F) * 8.0F;
                dragon.field_6002.method_8406(class_2398.field_11221, dragon.method_23317() + x, dragon.method_23318() + 2.0 + y, dragon.method_23321() + z, 0.0, 0.0, 0.0);
            }
        }
        // Set even while moving or scrubbing, where only the particles are skipped.
        dragon.field_7031 = counter;
    }

    /** Animation time of the dying dragon in recorded ticks, capped at 200; 0 when no death is recorded. */
    private double deathTimeAt(double time) {
        int deathTick = getRecordedDeathTick();
        if (deathTick < 0) {
            return 0.0;
        }
        // The +1 makes the death tick itself read 1: death at 1000, time 1050.5 gives 51.5. Times
        // before the death give values below 1, so applyDeathCounter skips them.
        return Math.min(time - deathTick + 1.0, DEATH_ANIMATION_TICKS);
    }

    /**
     * The death animation time for the given frame delta, never negative. 0 before any pose
     * has been restored.
     */
    public float getDeathBeamTime(float tickDelta) {
        if (Double.isNaN(poseTime)) {
            return 0.0F;
        }
        // tickDelta 1 reads the pose time, tickDelta 0 one frame step earlier.
        return (float) Math.max(0.0, deathTimeAt(poseTime - (1.0F - tickDelta) * ReplayTimeScale.getFrameStep()));
    }

    /**
     * Wing flap position: grows by {@link #WING_MULTIPLIER} per recorded tick since the first
     * recorded position. Zero before any position is recorded.
     */
    private float wingPositionAt(double time) {
        Map.Entry<Integer, float[]> first = positionTimeline.firstEntry();
        if (first == null) {
            return 0.0F;
        }
        // Stop the flap one tick before the recorded death.
        int deathTick = getRecordedDeathTick();
        if (deathTick >= 0) {
            // First position at 100, time 140: 40 * 0.025 = 1.0; with a death at 130 the time is
            // held at 129, giving 0.725.
            time = Math.min(time, deathTick - 1);
        }
        return (float) (ReplayDragonFight.WING_MULTIPLIER * Math.max(0.0, time - first.getKey()));
    }

    /**
     * Rebuilds the segment history from recorded positions, one recorded tick per segment, holding
     * the time at the tick before the death so the body stops there.
     */
    private void restoreSegments(class_1510 dragon, double time) {
        Map.Entry<Integer, float[]> first = positionTimeline.firstEntry();
        if (first == null) {
            return;
        }
        int deathTick = getRecordedDeathTick();
        if (deathTick >= 0) {
            time = Math.min(time, deathTick - 1);
        }
        int size = dragon.field_7026.length;
        for (int offset = 0; offset < size; offset++) {
            // at = 99.25 blends the records at or before 99 and 100 by 0.25. Before the first
            // record both ends are the first record, so the segment stays constant; otherwise the
            // floor at whole + 1 cannot be null.
            double at = time - offset;
            int whole = class_3532.method_15357(at);
            float[] from = getRecordedPosition(whole);
            float[] to = from == null ? first.getValue() : getRecordedPosition(whole + 1);
            if (from == null) {
                from = first.getValue();
            }
            float fraction = (float) (at - whole);
            // Offset 0 fills the last index and higher offsets go toward index 0, so older times
            // sit at lower indexes.
            double[] segment = dragon.field_7026[size - 1 - offset];
            // Yaw blends through the wrapped difference, so 350 to 10 degrees crosses 0 instead of
            // turning back; the y value blends linearly.
            segment[0] = from[3] + class_3532.method_15393(to[3] - from[3]) * fraction;
            segment[1] = class_3532.method_16439(fraction, from[1], to[1]);
        }
        // The newest segment is the last entry of the buffer.
        dragon.field_7010 = size - 1;
    }

    /**
     * Positions every dragon part relative to the dragon from its current segment history,
     * then sets each part's previous position to where it was before the move.
     */
    public static void applyPartLayout(class_1510 dragon) {
        // Uses part indexes 0 to 7, so fewer than 8 parts leaves every part untouched.
        class_1508[] parts = dragon.method_5690();
        if (parts.length < 8) {
            return;
        }
        class_243[] before = new class_243[parts.length];
        for (int i = 0; i < parts.length; i++) {
            before[i] = parts[i].method_19538();
        }
        // Droop is the y difference between history entries 5 and 10, times 10 degrees converted
        // to radians: a difference of 1.5 gives 15 degrees.
        float droop = (float) (dragon.method_6817(5, 1.0F)[1] - dragon.method_6817(10, 1.0F)[1]) * 10.0F * 0.017453292F;
        float droopCos = class_3532.method_15362(droop);
        float droopSin = class_3532.method_15374(droop);
        float radians = (float) dragon.method_6817(0, 1.0F)[0] * 0.017453292F;
        float sin = class_3532.method_15374(radians);
        float cos = class_3532.method_15362(radians);
        // Part 2 sits half a block along the body yaw; parts 6 and 7 sit 4.5 blocks to either side
        // and 2 up.
        movePart(dragon, parts[2], sin * 0.5F, 0.0, -cos * 0.5F);
        movePart(dragon, parts[6], cos * 4.5F, 2.0, sin * 4.5F);
        movePart(dragon, parts[7], cos * -4.5F, 2.0, sin * -4.5F);
        // The head yaw is shifted by field_20865 * 0.01 radians.
        float headSin = class_3532.method_15374(radians - dragon.field_20865 * 0.01F);
        float headCos = class_3532.method_15362(radians - dragon.field_20865 * 0.01F);
        float headRise = headRise(dragon);
        // Parts 0 and 1 sit 6.5 and 5.5 blocks along the head direction, tilted by the droop and
        // raised by headRise.
        movePart(dragon, parts[0], headSin * 6.5F * droopCos, headRise + droopSin * 6.5F, -headCos * 6.5F * droopCos);
        movePart(dragon, parts[1], headSin * 5.5F * droopCos, headRise + droopSin * 5.5F, -headCos * 5.5F * droopCos);
        double[] base = dragon.method_6817(5, 1.0F);
        // Parts 3 to 5 follow history entries 12, 14 and 16 at 2, 4 and 6 blocks behind, each
        // turned by its yaw difference from entry 5.
        for (int i = 0; i < 3; i++) {
            double[] segment = dragon.method_6817(12 + i * 2, 1.0F);
            float tailYaw = radians + (float) class_3532.method_15338(segment[0] - base[0]) * 0.017453292F;
            float tailSin = class_3532.method_15374(tailYaw);
            float tailCos = class_3532.method_15362(tailYaw);
            float distance = (i + 1) * 2.0F;
            movePart(dragon, parts[3 + i], -(sin * 1.5F + tailSin * distance) * droopCos, segment[1] - base[1] - (distance + 1.5F) * droopSin + 1.5, (cos * 1.5F + tailCos * distance) * droopCos);
        }
        // Keep the previous position for interpolation, unless the part moved more than
        // 16 blocks; then it snaps to the new position.
        for (int i = 0; i < parts.length; i++) {
            class_243 from = before[i].method_1025(parts[i].method_19538()) > PART_SNAP_DISTANCE_SQUARED
                ? parts[i].method_19538()
                : before[i];
            parts[i].field_6014 = from.field_1352;
            parts[i].field_6036 = from.field_1351;
            parts[i].field_5969 = from.field_1350;
            parts[i].field_6038 = from.field_1352;
            parts[i].field_5971 = from.field_1351;
            parts[i].field_5989 = from.field_1350;
        }
    }

    /**
     * Otherwise the head rise is the y of history entry 5 minus that of entry 0.
     */
    private static float headRise(class_1510 dragon) {
        // In a sitting phase the head uses a fixed offset instead of the segment history.
        if (dragon.method_6831().method_6864().method_6848()) {
            return -1.0F;
        }
        double[] base = dragon.method_6817(5, 1.0F);
        double[] head = dragon.method_6817(0, 1.0F);
        return (float) (base[1] - head[1]);
    }

    private static void movePart(class_1510 dragon, class_1508 part, double dx, double dy, double dz) {
        part.method_5814(dragon.method_23317() + dx, dragon.method_23318() + dy, dragon.method_23321() + dz);
    }

    /**
     * The phase id recorded with the death progress at exactly {@code tick}, or -1 if none.
     */
    public int getRecordedPhase(int tick) {
        Integer phase = deathPhaseTimeline.get(tick);
        return phase == null ? -1 : phase;
    }

    /**
     * The recorded death animation progress at {@code tick}: an exact sample, else the last
     * earlier sample advanced by one per tick. -1 if there is no earlier sample or the
     * result exceeds 200.
     */
    public int getDeathProgress(int tick) {
        // Sample 40 at 1010 and tick 1015 give 45; sample 195 at 1010 and tick 1020 give 205,
        // which is past the limit and returns -1.
        Integer exact = deathProgressTimeline.get(tick);
        if (exact != null) {
            return exact;
        }
        int bestTick = -1;
        int bestProgress = -1;
        for (Map.Entry<Integer, Integer> entry : deathProgressTimeline.entrySet()) {
            if (entry.getKey() <= tick && entry.getKey() > bestTick) {
                bestTick = entry.getKey();
                bestProgress = entry.getValue();
            }
        }
        if (bestTick < 0) {
            return -1;
        }
        int progress = bestProgress + (tick - bestTick);
        return progress > DEATH_ANIMATION_TICKS ? -1 : progress;
    }

    /**
     * The index refers to the spike list order used by placeCrystals; one index per tick, a later
     * put overwrites.
     */
    public void onDestroyCrystal(int tick, int index) {
        crystalDestroyTimeline.put(tick, index);
    }

    public void onUpdateNodes(int tick, class_2338[] nodes) {
        nodesTimeline.put(tick, nodes);
    }

    public void onZeroReached(int tick, float spawnYaw, int node, class_243 target, boolean clockwise) {
        // Replaces any earlier zero, whatever its tick.
        zero = new Zero(tick, spawnYaw, node, target, clockwise);
    }

    public void onZeroFlewAway(int tick, float height) {
        // Only the latest fly-away is kept; getZeroFlewAwayTick checks it against the current
        // zero.
        zeroFlewAwayTick = tick;
        zeroFlyAwayHeight = height;
    }

    public void onUpdateTarget(int tick, @Nullable class_243 target) {
        // A null target is stored as an empty Optional, so a cleared target hides an earlier one
        // in getTargetAt.
        targetTimeline.put(tick, Optional.ofNullable(target));
    }

    public void onUpdatePath(int tick, int phase, int[] nodes, class_2338[] positions) {
        pathTimeline.put(tick, new DragonPath(phase, nodes, positions));
    }

    @Nullable
    public class_243 getTargetAt(int tick) {
        Map.Entry<Integer, Optional<class_243>> entry = targetTimeline.floorEntry(tick);
        // Ignore targets recorded before the last reset.
        return entry != null && entry.getKey() >= tracker.getLastResetTickFrom(tick) ? entry.getValue().orElse(null) : null;
    }

    @Nullable
    public class_243 getReachedTarget(int tick) {
        Map.Entry<Integer, Optional<class_243>> current = targetTimeline.floorEntry(tick);
        if (current == null || (tick - current.getKey()) > REACHED_HOLD_TICKS) {
            return null;
        }
        Map.Entry<Integer, Optional<class_243>> previous = targetTimeline.lowerEntry(current.getKey());
        if (previous == null || !previous.getValue().isPresent() || previous.getKey() < tracker.getLastResetTickFrom(tick)) {
            return null;
        }
        double range = getReachRange(current.getKey() - 1);
        if (range <= 0.0) {
            return null;
        }
        class_243 reached = previous.getValue().get();
        for (int at = current.getKey() - 1; at <= current.getKey() + REACHED_POSITION_LAG; at++) {
            float[] state = getRecordedPosition(at);
            if (state != null && reached.method_1022(new class_243(state[0], state[1], state[2])) < range) {
                return reached;
            }
        }
        return null;
    }

    /**
     * field_7067 gives 1.0, five other phases give FLY_AWAY_RANGE, any other phase 0, which
     * getReachedTarget treats as no reach check.
     */
    public double getReachRange(int tick) {
        int phase = getLivingPhase(tick);
        if (phase == class_1527.field_7067.method_6871()) {
            return 1.0;
        }
        if (phase == class_1527.field_7069.method_6871() || phase == class_1527.field_7076.method_6871()
            || phase == class_1527.field_7071.method_6871() || phase == class_1527.field_7078.method_6871()
            || phase == class_1527.field_7068.method_6871()) {
            return FLY_AWAY_RANGE;
        }
        return 0.0;
    }

    @Nullable
    public DragonPath getPathAt(int tick) {
        Map.Entry<Integer, DragonPath> entry = pathTimeline.floorEntry(tick);
        // Same reset guard as getTargetAt.
        return entry != null && entry.getKey() >= tracker.getLastResetTickFrom(tick) ? entry.getValue() : null;
    }

    public void onDamage(int tick, DragonDamageTimeLine damageTimeLine) {
        // Records are added to a set, so the same record object added twice counts once.
        hitTimeline.computeIfAbsent(tick, k -> ConcurrentHashMap.newKeySet()).add(damageTimeLine);
    }

    @Nullable
    public class_2338[] getNodesAt(int tick) {
        Map.Entry<Integer, class_2338[]> entry = nodesTimeline.floorEntry(tick);
        // Same reset guard as getTargetAt.
        return entry != null && entry.getKey() >= tracker.getLastResetTickFrom(tick) ? entry.getValue() : null;
    }

    @Nullable
    public Zero getZeroAt(int tick) {
        Zero recorded = zero;
        // Only a zero recorded at or before tick and not before the last reset counts.
        return recorded != null && recorded.tick <= tick
                && recorded.tick >= tracker.getLastResetTickFrom(tick) ? recorded : null;
    }

    /**
     * Needs a zero valid at tick; the fly-away tick itself is only checked against tick, not
     * against the reset.
     */
    public int getZeroFlewAwayTick(int tick) {
        Zero recorded = getZeroAt(tick);
        return recorded != null && zeroFlewAwayTick >= 0 && zeroFlewAwayTick <= tick ? zeroFlewAwayTick : -1;
    }

    public float getZeroFlyAwayHeight(int tick) {
        // NaN whenever getZeroFlewAwayTick reports -1.
        return getZeroFlewAwayTick(tick) < 0 ? Float.NaN : zeroFlyAwayHeight;
    }

    /**
     * Covers fromTick to toTick inclusive, with the start raised to the last reset seen from
     * toTick. Per tick, amounts are summed by source: two records of one source with 3 and 4 at
     * tick 100 give one Hit of 7. Hits come out in ascending tick order.
     */
    public List<Hit> getHitsBetween(int fromTick, int toTick) {
        List<Hit> hits = new ArrayList<>();
        int from = Math.max(fromTick, tracker.getLastResetTickFrom(toTick));
        if (from > toTick) {
            return hits;
        }
        for (Map.Entry<Integer, Set<DragonDamageTimeLine>> entry : (hitTimeline.subMap(from, true, toTick, true)).entrySet()) {
            Map<DragonDamageTimeLine.Source, Float> amounts = new EnumMap<>(DragonDamageTimeLine.Source.class);
            for (DragonDamageTimeLine timeLine : entry.getValue()) {
                amounts.merge(timeLine.getSource(), timeLine.getAmount(), Float::sum);
            }
            for (Map.Entry<DragonDamageTimeLine.Source, Float> amount : amounts.entrySet()) {
                hits.add(new Hit(entry.getKey(), amount.getKey(), amount.getValue()));
            }
        }
        return hits;
    }

    public Optional<class_1510> getDragon() {
        // Empty for no entity, no world, health exactly 0 or field_5988 set; the dying dragon
        // never shows here because it is moved out of dragonEntity.
        if (dragonEntity == null || dragonEntity.field_6002 == null || dragonEntity.method_6032() == 0.0F || dragonEntity.field_5988) {
            return Optional.empty();
        }
        return Optional.of(dragonEntity);
    }

    /**
     * Unlike discardDragons, calls method_5650 on the living dragon directly and drops the
     * dying-dragon reference without touching that entity; hasInit and poseTime keep their values.
     */
    public void clear() {
        if (dragonEntity != null) {
            dragonEntity.method_5650();
            dragonEntity = null;
        }
        dyingDragon = null;
        deathTick = -1;
        deathPos = null;
        hasRecordedDeathMotion = false;
        crystalsPending = false;
        crystalDestroyTimeline.clear();
        dragonHealthTimeline.clear();
        dragonPhaseTimeline.clear();
        deathProgressTimeline.clear();
        deathPhaseTimeline.clear();
        positionTimeline.clear();
        nodesTimeline.clear();
        hitTimeline.clear();
        targetTimeline.clear();
        pathTimeline.clear();
        zero = null;
        zeroFlewAwayTick = -1;
        zeroFlyAwayHeight = Float.NaN;
    }

    /**
     * One onZeroReached record; tick has no getter and is read by getZeroAt for the time and reset
     * checks.
     */
    public static final class Zero {
        private final int tick;
        private final float spawnYaw;
        private final int node;
        private final class_243 target;
        private final boolean clockwise;

        private Zero(int tick, float spawnYaw, int node, class_243 target, boolean clockwise) {
            this.tick = tick;
            this.spawnYaw = spawnYaw;
            this.node = node;
            this.target = target;
            this.clockwise = clockwise;
        }

        public float getSpawnYaw() {
            return spawnYaw;
        }

        public int getNode() {
            return node;
        }

        public class_243 getTarget() {
            return target;
        }

        public boolean isClockwise() {
            return clockwise;
        }
    }

    /**
     * nodes and positions are parallel arrays, stored as passed.
     */
    public static final class DragonPath {
        private final int phase;
        private final int[] nodes;
        private final class_2338[] positions;

        private DragonPath(int phase, int[] nodes, class_2338[] positions) {
            this.phase = phase;
            this.nodes = nodes;
            this.positions = positions;
        }

        public int getPhase() {
            return phase;
        }

        public int[] getNodes() {
            return nodes;
        }

        /** Node 255 marks an explicit position; other nodes index into {@code graph}. */
        @Nullable
        public class_2338 positionOf(int index, @Nullable class_2338[] graph) {
            // nodes[2] = 255 gives positions[2]; nodes[2] = 7 with a graph of 10 gives graph[7]; a
            // null graph or a node past its end gives null.
            int node = nodes[index];
            return node == 255 ? positions[index] : graph == null || node >= graph.length ? null : graph[node];
        }
    }

    /**
     * One entry per tick and damage source, with the amounts of that tick summed.
     */
    public static final class Hit {
        private final int tick;
        private final DragonDamageTimeLine.Source source;
        private final float amount;

        private Hit(int tick, DragonDamageTimeLine.Source source, float amount) {
            this.tick = tick;
            this.source = source;
            this.amount = amount;
        }

        public int getTick() {
            return tick;
        }

        public DragonDamageTimeLine.Source getSource() {
            return source;
        }

        public float getAmount() {
            return amount;
        }
    }

}

package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayStatusEffect;
import com.pelbebex.client.info.player.OnlinePlayer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Follows one opponent's run from the timelines it sends during a match, or from a replay file.
 */
public class OpponentPlayerTracker {
    private final OnlinePlayer player;
    private final Queue<ByteBuffer> receivedTimeLines = new ConcurrentLinkedQueue<>();
    private final ConcurrentSkipListMap<Integer, List<TimeLine<?>>> timeLines = new ConcurrentSkipListMap<>();
    private final ConcurrentSkipListMap<Integer, PlayerState> playerStates = new ConcurrentSkipListMap<>();
    private final DragonFight dragonFight = new DragonFight();
    private final ContainerHistory containerHistory = new ContainerHistory();
    private volatile int currentTicks = 0;

    public OpponentPlayerTracker(OnlinePlayer player) {
        this.player = player;
    }

    public OnlinePlayer getPlayer() {
        return player;
    }

    /**
     * Keeps a frame's timeline bytes until they are read into the tracker.
     */
    public void receiveOpponentTimeLine(ByteBuffer buffer) {
        receivedTimeLines.add(buffer.slice());
    }

    public Queue<ByteBuffer> getReceivedTimeLines() {
        return receivedTimeLines;
    }

    /**
     * Indexes the frames received so far. A frame that does not read as timelines is dropped.
     */
    public void readReceivedTimeLines() {
        if (receivedTimeLines.isEmpty()) return;
        synchronized (receivedTimeLines) {
            ByteBuffer frame;
            while ((frame = receivedTimeLines.poll()) != null) {
                try {
                    TimeLineType.read(frame, (timeLine, tick) -> addTimeLine(tick, timeLine));
                } catch (RuntimeException e) {
                    PelbeBexClient.LOGGER.warn("Dropped a replay frame of " + player.getNickname() + ": " + e);
                }
            }
        }
    }

    public void addTimeLine(int tick, TimeLine<?> timeLine) {
        timeLines.computeIfAbsent(tick, t -> new CopyOnWriteArrayList<>()).add(timeLine);
        timeLine.onInit(this, tick);
    }

    public Optional<List<TimeLine<?>>> getTimeLines(int tick) {
        readReceivedTimeLines();
        return Optional.ofNullable(timeLines.get(tick));
    }

    /**
     * Every timeline by tick.
     */
    public NavigableMap<Integer, List<TimeLine<?>>> getTimeLines() {
        readReceivedTimeLines();
        return timeLines;
    }

    public int getLastTicks() {
        readReceivedTimeLines();
        return timeLines.isEmpty() ? 0 : timeLines.lastKey();
    }

    public int getCurrentTicks() {
        return currentTicks;
    }

    /**
     * Plays one tick: runs the current tick's timelines against the replay server, then moves on.
     */
    public void tickTracker(MinecraftServer server) {
        getTimeLines(currentTicks).ifPresent(list -> list.forEach(timeLine -> timeLine.runTimeLine(this, server, false)));
        currentTicks++;
    }

    /**
     * Changes the player's state from this tick on. Timelines arrive in tick order, so the state
     * at the tick is the latest one.
     */
    public void editPlayerState(int tick, Consumer<PlayerState> edit) {
        edit.accept(playerStates.computeIfAbsent(tick, t -> {
            Map.Entry<Integer, PlayerState> before = playerStates.floorEntry(t);
            PlayerState state = before == null ? new PlayerState() : before.getValue().duplicate();
            state.tick = t;
            return state;
        }));
    }

    @Nullable
    public PlayerState getPlayerStateAt(int tick) {
        Map.Entry<Integer, PlayerState> entry = playerStates.floorEntry(tick);
        return entry == null ? null : entry.getValue();
    }

    public DragonFight getDragonFight() {
        return dragonFight;
    }

    public ContainerHistory getContainerHistory() {
        return containerHistory;
    }

    /**
     * The recorded player's state at one tick. Changes replace the effect and inventory maps, so a
     * duplicate may share them.
     */
    public static class PlayerState {
        private WorldTypes worldType = WorldTypes.OVERWORLD;
        private class_4050 pose = class_4050.field_18076;
        private boolean death;
        private int vehicleId = -1;
        private int health = 20;
        private int absorption;
        private int food = 20;
        private int air = -1;
        private int usingHand;
        private boolean useHidden;
        private int heldSlot;
        private int containerType = -1;
        private int tick;
        private Map<Integer, ReplayStatusEffect> effects = Collections.emptyMap();
        private Map<Integer, ReplayItemSlot> inventory = Collections.emptyMap();

        public PlayerState duplicate() {
            PlayerState state = new PlayerState();
            state.worldType = worldType;
            state.pose = pose;
            state.death = death;
            state.vehicleId = vehicleId;
            state.health = health;
            state.absorption = absorption;
            state.food = food;
            state.air = air;
            state.usingHand = usingHand;
            state.useHidden = useHidden;
            state.heldSlot = heldSlot;
            state.containerType = containerType;
            state.effects = effects;
            state.inventory = inventory;
            return state;
        }

        public void setWorldType(WorldTypes worldType) {
            this.worldType = worldType;
        }

        public void setPose(class_4050 pose) {
            this.pose = pose;
        }

        public void setDeath(boolean death) {
            this.death = death;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public int getHealth() {
            return health;
        }

        public void setHealth(int health) {
            this.health = health;
        }

        public void setAbsorption(int absorption) {
            this.absorption = absorption;
        }

        public void setFood(int food) {
            this.food = food;
        }

        public void setAir(int air) {
            this.air = air;
        }

        public void setUsingHand(int usingHand) {
            this.usingHand = usingHand;
            this.useHidden = false;
        }

        public void hideItemUse() {
            useHidden = true;
        }

        public void setHeldSlot(int heldSlot) {
            this.heldSlot = heldSlot;
        }

        /**
         * Closing the container (-1) drops its slots, 46 and up.
         */
        public void setContainer(int containerType) {
            this.containerType = containerType;
            if (containerType != -1) return;
            Map<Integer, ReplayItemSlot> inventory = new HashMap<>(this.inventory);
            if (inventory.keySet().removeIf(slot -> slot >= 46)) this.inventory = Collections.unmodifiableMap(inventory);
        }

        /**
         * A duration of zero or less removes the effect.
         */
        public void applyEffect(int id, int amplifier, int duration) {
            Map<Integer, ReplayStatusEffect> effects = new HashMap<>(this.effects);
            if (duration <= 0) effects.remove(id);
            else effects.put(id, new ReplayStatusEffect(amplifier, duration, tick));
            this.effects = Collections.unmodifiableMap(effects);
        }

        public Map<Integer, ReplayItemSlot> getInventory() {
            return inventory;
        }

        public void setInventorySlot(int slot, ReplayItemSlot item) {
            Map<Integer, ReplayItemSlot> inventory = new HashMap<>(this.inventory);
            inventory.put(slot, item);
            this.inventory = Collections.unmodifiableMap(inventory);
        }

        public void clearInventorySlot(int slot) {
            if (!inventory.containsKey(slot)) return;
            Map<Integer, ReplayItemSlot> inventory = new HashMap<>(this.inventory);
            inventory.remove(slot);
            this.inventory = Collections.unmodifiableMap(inventory);
        }
    }

    /**
     * The recorded dragon fight, by tick.
     */
    public static class DragonFight {
        private static final int DEATH_ANIMATION_TICKS = 200;

        private final ConcurrentSkipListMap<Integer, Integer> health = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, Integer> phase = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, Integer> deathProgress = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, float[]> position = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, class_2338[]> nodes = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, Optional<class_243>> target = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, Path> path = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, List<DragonDamageTimeLine>> hits = new ConcurrentSkipListMap<>();
        private final ConcurrentSkipListMap<Integer, Integer> crystals = new ConcurrentSkipListMap<>();
        private volatile int deathTick = -1;
        private volatile int zeroTick = -1;
        private volatile int zeroFlewAwayTick = -1;
        private volatile float zeroFlyAwayHeight = Float.NaN;

        /**
         * A negative health marks the death.
         */
        public void onUpdateHealth(int tick, int health) {
            this.health.put(tick, health);
            if (health < 0 && deathTick < 0) deathTick = tick;
        }

        public void onUpdatePhase(int tick, int phase) {
            this.phase.put(tick, phase);
        }

        public void onUpdateDeathProgress(int tick, int progress, int phase) {
            deathProgress.put(tick, progress);
            this.phase.put(tick, phase);
        }

        public void onUpdatePosition(int tick, float x, float y, float z, float yaw, float pitch) {
            position.put(tick, new float[]{x, y, z, yaw, pitch});
        }

        public void onUpdateNodes(int tick, class_2338[] nodes) {
            this.nodes.put(tick, nodes);
        }

        public void onUpdateTarget(int tick, @Nullable class_243 target) {
            this.target.put(tick, Optional.ofNullable(target));
        }

        public void onUpdatePath(int tick, int phase, int[] nodes, class_2338[] positions) {
            path.put(tick, new Path(phase, nodes, positions));
        }

        public void onDamage(int tick, DragonDamageTimeLine damage) {
            hits.computeIfAbsent(tick, t -> new CopyOnWriteArrayList<>()).add(damage);
        }

        public void onDestroyCrystal(int tick, int index) {
            crystals.put(tick, index);
        }

        public void onZeroReached(int tick, float spawnYaw, int node, class_243 target, boolean clockwise) {
            zeroTick = tick;
        }

        public void onZeroFlewAway(int tick, float height) {
            zeroFlewAwayTick = tick;
            zeroFlyAwayHeight = height;
        }

        /**
         * The tick the dragon died at; -1 if it did not.
         */
        public int getDeathTick() {
            return deathTick;
        }

        /**
         * The death animation's progress at the tick: the last sample up to it, advanced by one a
         * tick; -1 with no sample or past the animation's end.
         */
        public int getDeathProgress(int tick) {
            Map.Entry<Integer, Integer> sample = deathProgress.floorEntry(tick);
            if (sample == null) return -1;
            int progress = sample.getValue() + tick - sample.getKey();
            return progress > DEATH_ANIMATION_TICKS ? -1 : progress;
        }

        private record Path(int phase, int[] nodes, class_2338[] positions) {
        }
    }

    /**
     * The containers the player had open, by tick.
     */
    public static class ContainerHistory {
        private final ConcurrentSkipListMap<Integer, PlayerContainerTimeLine> containers = new ConcurrentSkipListMap<>();

        public void onUpdate(int tick, PlayerContainerTimeLine container) {
            containers.put(tick, container);
        }

        @Nullable
        public PlayerContainerTimeLine getContainerAt(int tick) {
            Map.Entry<Integer, PlayerContainerTimeLine> entry = containers.floorEntry(tick);
            return entry == null ? null : entry.getValue();
        }
    }
}

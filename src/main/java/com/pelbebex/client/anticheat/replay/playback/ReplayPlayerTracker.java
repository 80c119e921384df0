/*
 * Stores the recorded player's state in a map sorted by tick, where each entry holds for every
 * tick up to the next entry. Recording writes through editState, which copies the latest earlier
 * state before changing it. Playback reads through getStateAt and drive. drive applies the state
 * to a client-side entity tracker that is made on first use and registered with the entity
 * manager.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * The recorded player's state by tick, and the entity that shows it.
 */
public class ReplayPlayerTracker {
    private final OpponentPlayerTracker tracker;
    /**
     * Sorted and concurrent, so floor lookups during playback can run while recording adds ticks.
     */
    private final ConcurrentSkipListMap<Integer, ReplayPlayerState> states = new ConcurrentSkipListMap<>();
    @Nullable private ReplayEntityTracker<ReplayPlayerEntity> entityTracker;

    public ReplayPlayerTracker(OpponentPlayerTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The state from this tick on is the one before it, changed.
     */
    public void editState(int tick, Consumer<ReplayPlayerState> edit) {
        edit.accept(states.computeIfAbsent(tick, t -> {
            // Inside computeIfAbsent there is no entry at t yet, so the floor entry is the latest
            // earlier state. For example, with states at 10 and 20, editing 15 copies the state at
            // 10, and editing 25 copies the state at 20.
            Map.Entry<Integer, ReplayPlayerState> before = states.floorEntry(t);
            // The copy keeps the edit from changing earlier ticks. Before the first recorded
            // state, the edit starts from a new state.
            ReplayPlayerState state = before == null ? new ReplayPlayerState() : before.getValue().duplicate();
            state.setTick(t);
            return state;
        }));
    }

    @Nullable
    public ReplayPlayerState getStateAt(int tick) {
        Map.Entry<Integer, ReplayPlayerState> entry = states.floorEntry(tick);
        // Null before the first recorded tick.
        return entry == null ? null : entry.getValue();
    }

    /**
     * The first tick the player was seen in each world.
     */
    public Map<WorldTypes, Integer> getWorldEntries() {
        Map<WorldTypes, Integer> entries = new EnumMap<>(WorldTypes.class);
        states.forEach((tick, state) -> {
            // Ticks are visited in ascending order, so putIfAbsent keeps the earliest visible tick
            // for each world.
            if (state.isVisible()) entries.putIfAbsent(state.getWorldType(), tick);
        });
        return entries;
    }

    /**
     * The recorded time a frame shows: the frame runs from the last tick to the current one, one
     * frame step behind.
     */
    public double getFrameTime(float tickDelta) {
        // For example, at tick 100 with a frame step of 2 and tickDelta 0.25, the result is 100 -
        // 0.75 * 2 = 98.5. While paused or loading the frame step is 0, so the time stays at the
        // current tick.
        return tracker.getCurrentTicks() - (1.0F - tickDelta) * ReplayTimeScale.getFrameStep();
    }

    public ReplayEntityTracker<ReplayPlayerEntity> getEntityTracker() {
        if (entityTracker == null) {
            // Made lazily, with the client's world as it is at that moment. clientSide is true, so
            // the manager's clear keeps this tracker.
            entityTracker = new ReplayEntityTracker<>(tracker, new ReplayPlayerEntity(class_310.method_1551().field_1687, tracker), true);
            tracker.getEntityManager().follow(entityTracker);
        }
        return entityTracker;
    }

    /**
     * Shows the state at the processor's tick.
     */
    public void drive(ReplayProcessor processor) {
        ReplayPlayerState state = getStateAt(tracker.getCurrentTicks());
        // Before the first recorded tick no state is applied, and the entity stays as it was.
        if (state != null) state.apply(getEntityTracker());
    }
}

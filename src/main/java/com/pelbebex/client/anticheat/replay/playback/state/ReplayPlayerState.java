/*
 * Holds one player's replay state as a mutable value: world, position, rotation, pose, vitals,
 * item use, status effects, inventory and a few view settings. Setters keep small rules between
 * fields. Dying, hiding or changing world drops the vehicle, and item use, effects and attack
 * resets are stamped with the current tick, so setTick must run before those calls for the stamp
 * to be right. Effect and inventory maps are never edited in place; each change builds a new
 * unmodifiable map, which lets duplicate share them between copies. apply pushes the whole state
 * onto a ReplayEntityTracker, and equals and hashCode compare states over a subset of the fields.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3534;
import net.minecraft.class_4050;

public class ReplayPlayerState {
    private WorldTypes worldType;
    private class_243 pos;

    private float pitch;
    private float yaw;

    private class_4050 pose;
    private boolean death;
    private boolean visible;
    private int vehicleId;
    private boolean inanimate;

    private boolean pause;
    private int perspective;

    private int health;
    private int absorption;
    private int food;
    /**
     * -1 means no container is open; setContainer(-1) is the closing path that strips container
     * slots.
     */
    private int containerType = -1;
    private int usingHand;
    private int useStartTick;
    private boolean useHidden;
    private int tick;
    /**
     * Starts as the shared empty map and is only ever swapped for a fresh unmodifiable map, never
     * mutated, so copies can share it.
     */
    private Map<Integer, ReplayStatusEffect> effects = Collections.emptyMap();

    private int heldSlot;
    private Map<Integer, ReplayItemSlot> inventory = Collections.emptyMap();
    private boolean inPortal;
    private int renderDistance;
    /**
     * Stays -1 until resetAttackCooldown stamps the current tick.
     */
    private int attackResetTick = -1;
    private List<class_3534> pieChart = Collections.emptyList();

    /**
     * Defaults are vehicleId -1 (not riding), health and food 20 and no hand in use. The position
     * is the class_243.field_1353 object itself, the same constant apply compares the tracker's
     * spawn position against.
     */
    public ReplayPlayerState() {
        this(
                WorldTypes.OVERWORLD,
                class_243.field_1353,
                0,
                0,
                class_4050.field_18076,
                false,
                false,
                -1,
                false,
                false,
                0,
                20,
                0,
                20,
                0,
                0
        );
    }

    /**
     * Fields not taken here (effects, inventory, container, air, tick and the rest) keep their
     * field defaults and are set afterwards, as duplicate does.
     */
    public ReplayPlayerState(
            WorldTypes worldType,
            class_243 pos,

            float pitch, float yaw, class_4050 pose,
            boolean death, boolean visible, int vehicleId, boolean inanimate,

            boolean pause, int perspective,
            int health,
            int absorption,
            int food,
            int usingHand, int useStartTick
    ) {
        this.worldType = worldType;
        this.pos = pos;

        this.pitch = pitch;
        this.yaw = yaw;

        this.pose = pose;
        this.death = death;
        this.visible = visible;
        this.vehicleId = vehicleId;
        this.inanimate = inanimate;

        this.pause = pause;
        this.perspective = perspective;
        this.health = health;
        this.absorption = absorption;
        this.food = food;
        this.usingHand = usingHand;
        this.useStartTick = useStartTick;
    }

    public ReplayPlayerState duplicate() {
        // The copy always starts with inanimate false, and its tick stays 0 until setTick is
        // called, so tick-stamped setters on a fresh copy use tick 0 until then.
        ReplayPlayerState copy = new ReplayPlayerState(
                worldType, pos.method_1031(0, 0, 0),
                pitch, yaw, pose,
                death, visible, vehicleId, false,
                pause, perspective,
                health,
                absorption,
                food,
                usingHand, useStartTick
        );
        copy.useHidden = useHidden;
        // Sharing the effect and inventory maps is fine because every mutator here replaces them
        // with a new map rather than editing them; pieChart is shared as whatever list was last
        // set.
        copy.effects = effects;
        copy.heldSlot = heldSlot;
        copy.inventory = inventory;
        copy.containerType = containerType;
        copy.inPortal = inPortal;
        copy.renderDistance = renderDistance;
        copy.setAir(air);
        copy.attackResetTick = attackResetTick;
        copy.pieChart = pieChart;
        return copy;
    }

    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ReplayPlayerState)) return false;

        ReplayPlayerState other = (ReplayPlayerState) o;
        // Ignores inanimate, air, tick, renderDistance, attackResetTick and pieChart, so two
        // states differing only in those are equal.
        return !(Float.compare(other.pitch, pitch) != 0 || Float.compare(other.yaw, yaw) != 0
                || vehicleId != other.vehicleId || death != other.death || visible != other.visible
                || worldType != other.worldType || !Objects.equals(pos, other.pos) || pose != other.pose

                || pause != other.pause || perspective != other.perspective
                || health != other.health
                || absorption != other.absorption
                || food != other.food
                || usingHand != other.usingHand
                || useStartTick != other.useStartTick || useHidden != other.useHidden
                || !effects.equals(other.effects)
                || heldSlot != other.heldSlot
                || !inventory.equals(other.inventory)
                || containerType != other.containerType
                || inPortal != other.inPortal);
    }

    public int hashCode() {

        // Hashes a subset of the fields equals compares (vehicleId and visible are left out), so
        // equal states always hash alike.
        return Objects.hash(
                worldType, pos,
                pitch, yaw,
                pose,
                death, pause, perspective, health,
                absorption,
                food,
                usingHand, useStartTick, useHidden,
                effects,
                heldSlot, inventory, containerType, inPortal
        );
    }

    public WorldTypes getWorldType() {
        return worldType;
    }

    public void setWorldType(WorldTypes worldType) {
        // Entering a different world drops the vehicle and marks the player inanimate, while
        // staying in the same world keeps both; either way the player ends up visible and alive.
        if (worldType != this.worldType) {
            vehicleId = -1;
            inanimate = true;
        }
        this.worldType = worldType;
        visible = true;
        death = false;
    }

    public void setInanimate() {
        inanimate = true;
    }

    public class_243 getPos() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    public class_4050 getPose() {
        return pose;
    }

    public void setPose(class_4050 pose) {
        this.pose = pose;
    }

    public boolean isDeath() {
        return death;
    }

    public void setDeath(boolean death) {
        // Any death update, including death=false, unmounts the player.
        vehicleId = -1;
        this.death = death;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        // As in setDeath, any visibility update, true or false, clears the vehicle.
        vehicleId = -1;
        this.visible = visible;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public int getPerspective() {
        return perspective;
    }

    public void setPerspective(int perspective) {
        this.perspective = perspective;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getAbsorption() {
        return absorption;
    }

    public void setAbsorption(int absorption) {
        this.absorption = absorption;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    public int getAir() {
        return air;
    }
    /**
     * -1 by default; duplicate copies it, but equals does not compare it.
     */
    private int air = -1;

    public void setAir(int air) {
        this.air = air;
    }

    public int getUsingHand() {
        return usingHand;
    }

    public void setUsingHand(int usingHand) {
        // Starts a new use: the start tick is the last value given to setTick, and any earlier
        // hideItemUse is undone. Example: after setTick(40), setUsingHand(1) gives useStartTick
        // 40.
        this.usingHand = usingHand;
        useStartTick = tick;
        useHidden = false;
    }

    public void hideItemUse() {
        useHidden = true;
    }

    public int getUseStartTick() {
        return useStartTick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getHeldSlot() {
        return heldSlot;
    }

    public void setHeldSlot(int heldSlot) {
        this.heldSlot = heldSlot;
    }

    public Map<Integer, ReplayItemSlot> getInventory() {
        return inventory;
    }

    public void setInventorySlot(int slot, ReplayItemSlot item) {
        // Copy-on-write: a new map replaces the old one, leaving maps shared with copies
        // unchanged; a null item is stored as a value, not removed.
        Map<Integer, ReplayItemSlot> inventory = new HashMap<>(this.inventory);
        inventory.put(slot, item);
        this.inventory = Collections.unmodifiableMap(inventory);
    }

    public void clearInventorySlot(int slot) {
        // Skips the copy when the slot is absent.
        if (!inventory.containsKey(slot)) return;

        Map<Integer, ReplayItemSlot> inventory = new HashMap<>(this.inventory);
        inventory.remove(slot);
        this.inventory = Collections.unmodifiableMap(inventory);
    }

    public void clearInventory() {
        inventory = Collections.emptyMap();
    }

    public class_1799 getEquippedStack(class_1304 slotType) {
        // InventorySlots turns the equipment slot type plus the current heldSlot into an inventory
        // key.
        int id = InventorySlots.forEquipment(slotType, heldSlot);
        ReplayItemSlot item = inventory.get(id);
        // A missing key yields class_1799.field_8037 rather than null.
        return item == null ? class_1799.field_8037 : item.toStack();
    }

    public int getRenderDistance() {
        return renderDistance;
    }

    public void setRenderDistance(int renderDistance) {
        this.renderDistance = renderDistance;
    }

    public int getAttackResetTick() {
        return attackResetTick;
    }

    public void resetAttackCooldown() {
        this.attackResetTick = tick;
    }

    public List<class_3534> getPieChart() {
        return pieChart;
    }

    public void setPieChart(List<class_3534> pieChart) {
        this.pieChart = pieChart;
    }

    public boolean isInPortal() {
        return inPortal;
    }

    public void setInPortal(boolean inPortal) {
        this.inPortal = inPortal;
    }

    public int getContainerType() {
        return containerType;
    }

    public void setContainer(int containerType) {
        this.containerType = containerType;
        // Any value other than -1 only records the type and leaves the inventory alone.
        if (containerType != -1) return;

        // Closing a container drops its slots (46 and up) from the inventory
        Map<Integer, ReplayItemSlot> inventory = new HashMap<>(this.inventory);
        // Example: keys {0, 9, 46, 80} become {0, 9}. When no key is 46 or higher, the old map is
        // kept as it was.
        if (!inventory.keySet().removeIf(i -> i >= 46)) return;

        this.inventory = Collections.unmodifiableMap(inventory);
    }

    public Map<Integer, ReplayStatusEffect> getEffects() {
        return effects;
    }

    public void applyEffect(int id, int amp, int duration) {
        // A duration of zero or less removes the effect instead of storing it.
        if (duration <= 0) {
            removeEffect(id);
            return;
        }
        Map<Integer, ReplayStatusEffect> effects = new HashMap<>(this.effects);
        // Replaces any earlier effect with the same id and stamps it with the current tick, which
        // clearStartedBefore reads later.
        effects.put(id, new ReplayStatusEffect(amp, duration, tick));
        this.effects = Collections.unmodifiableMap(effects);
    }

    private void removeEffect(int id) {
        if (!effects.containsKey(id)) return;

        Map<Integer, ReplayStatusEffect> effects = new HashMap<>(this.effects);
        effects.remove(id);
        this.effects = Collections.unmodifiableMap(effects);
    }

    public void clearEffects() {
        effects = Collections.emptyMap();
    }

    /**
     * Drops everything begun before the given tick: effects with a smaller start tick, and the
     * hand in use if its use started earlier. Example: with effects started at 5 and 12,
     * clearStartedBefore(10) keeps only the one from 12. The parameter shadows the tick field.
     */
    public void clearStartedBefore(int tick) {
        Map<Integer, ReplayStatusEffect> effects = new HashMap<>(this.effects);
        if (effects.values().removeIf(effect -> effect.getStartTick() < tick)) {
            this.effects = Collections.unmodifiableMap(effects);
        }

        // usingHand is reset, but useStartTick and useHidden keep their values.
        if (useStartTick < tick) {
            usingHand = 0;
        }
    }

    public void apply(ReplayEntityTracker<ReplayPlayerEntity> playerEntityTracker) {
        // The spawn position is set on first apply, while the tracker still holds the
        // class_243.field_1353 object (compared by identity, not value). It is set again when the
        // tracker is dead but this state is alive.
        if ((playerEntityTracker.getSpawnPos() == class_243.field_1353)
                || (playerEntityTracker.isDead() && !isDeath())) {
            playerEntityTracker.setSpawnPos(
                    getPos().method_10216(),
                    getPos().method_10214(),
                    getPos().method_10215(),
                    getYaw(),
                    getPitch()
            );
        }

        playerEntityTracker.setDimension(getWorldType());
        playerEntityTracker.setPos(
                getPos().method_10216(),
                getPos().method_10214(),
                getPos().method_10215(),
                getYaw(), getPitch()
        );
        playerEntityTracker.setVisible(isVisible());

        playerEntityTracker.getTarget().setRiding(
                        getVehicleId(),
                getPos(),
                playerEntityTracker.getTracker()
        );

        playerEntityTracker.getTarget().method_18380(getPose());
        // A bed position, built from the player's position, is passed only for the field_18078
        // pose; any other pose passes null.
        playerEntityTracker.getTarget().setSleepingBed(
                getPose() == class_4050.field_18078
                        ? new class_2338(getPos())
                        : null
        );

        playerEntityTracker.setItemUse(getUsingHand(), getUseStartTick(), useHidden);

        // Every equipment slot type is written, so a slot missing from the inventory overwrites
        // any earlier item with the fallback stack.
        for (class_1304 slotType : class_1304.values()) {
            playerEntityTracker.getTarget().method_5673(slotType, getEquippedStack(slotType));
        }
        // Only a dead state calls death(); a living state makes no call here.
        if (isDeath()) {
            playerEntityTracker.death();
        }

        // inanimate is not cleared here, so every apply of this state repeats the request; only
        // duplicate produces a state with it reset.
        if (inanimate) {
            playerEntityTracker.inanimateNextTick();
        }
    }
}

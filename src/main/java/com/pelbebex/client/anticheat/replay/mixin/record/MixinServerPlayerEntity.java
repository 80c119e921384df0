/*
 * Turns the server-side player's per-tick state into replay timeline entries whenever recording is
 * active. Each tick, onTick compares position, stats, item use, held slot and every tracked item
 * slot with values cached in @Unique fields and records an entry only where something differs, so
 * those caches are the delta baseline. Extra hooks record effect changes, riding start and stop,
 * and death as they happen. While a replay plays, one hook instead passes each opened screen
 * handler to ReplayContainers.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.item.InventorySlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerEffectTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerHeldSlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.mixin.accessor.PlayerScreenHandlerAccessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.ScreenHandlerAccessor;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.world.ReplayContainers;
import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.OptionalInt;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1715;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {

    @Shadow @Final public MinecraftServer field_13995;

    public MixinServerPlayerEntity(class_1937 world, class_2338 pos, GameProfile profile) {
        super(world, pos, profile);
    }

    /**
     * Health, absorption and food start at -1 so the first compare differs and the first tick
     * always writes a stats entry.
     */
    @Unique private int previousHealth = -1;
    @Unique private int previousAbsorption = -1;
    @Unique private int previousFood = -1;
    /**
     * Air starts at Integer.MIN_VALUE rather than -1 because recordStats itself produces -1 for an
     * unshown air bar, and a -1 start would then skip the first entry.
     */
    @Unique private int previousAir = Integer.MIN_VALUE;
    /**
     * Starts at -1, which recordItemUse never produces (it gives only 0, 1 or 2), so the first
     * tick always records a use entry.
     */
    @Unique private int previousUseHand = -1;
    @Unique private int previousUseTime = 0;
    @Unique private int previousHeldSlot = -1;
    /**
     * Slot arrays are indexed by the replay slot number: 0–40 for the player inventory, 41 upward
     * for the crafting grid, 45 for the crafting result and 46–99 for the 54 container slots.
     */
    @Unique private final int[] previousSlotItem = new int[100];
    @Unique private final int[] previousSlotCount = new int[100];
    /**
     * Filled with 255 because recordSlot encodes an empty stack's durability as 255, so untouched
     * slots already match an empty stack and don't count as changed.
     */
    @Unique private final int[] previousSlotDurability = fullDurabilities();
    @Unique private final int[] previousSlotVariant = new int[100];
    /**
     * Zero-length arrays match the new int[0] that recordSlot uses for empty stacks, so
     * Arrays.equals sees no change.
     */
    @Unique private final int[][] previousSlotEnchantments = new int[100][0];
    @Unique private final int[] previousSlotCrossbow = new int[100];
    /**
     * Until this is true, recordSlot emits slots below 46 even when they match the initial empty
     * values; recordInventory sets it after its first full pass.
     */
    @Unique private boolean hasSlotBaseline = false;
    /**
     * The container handler whose slots were last recorded, or null when none was open;
     * recordContainer compares it by identity to spot opening, closing or switching.
     */
    @Unique private class_1703 recordedContainer;
    @Unique private boolean hasContainerBaseline = false;

    @Unique
    private static int[] fullDurabilities() {
        int[] durabilities = new int[100];
        Arrays.fill(durabilities, 255);
        return durabilities;
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        // Nothing is tracked, and no cached value changes, unless recording is on and both the
        // server and the world are non-null.
        if (!PersonalPlayerTracker.isRecording() || field_13995 == null || this.field_6002 == null) return;
        recordPosition();
        recordStats();
        recordItemUse();
        recordHeldSlot();
        recordInventory();
    }

    @Unique private class_243 previousPos;
    @Unique private float previousYaw;
    @Unique private float previousPitch;
    @Unique private WorldTypes previousWorld;

    /**
     * A dead player is not moved until it respawns.
     */
    @Unique
    private void recordPosition() {
        // Returning early keeps the cache, so the first move after respawn is compared with the
        // last pre-death record.
        if (this.method_29504()) return;
        class_243 pos = this.method_19538();
        WorldTypes world = WorldTypes.fromDimension(this.field_6002.method_8597());
        // An entry is skipped only when position, yaw, pitch and world all equal the cached
        // values, so a rotation alone still produces one.
        if (previousPos != null && pos.method_1025(previousPos) == 0.0 && this.field_6031 == previousYaw
                && this.field_5965 == previousPitch && world == previousWorld) return;
        previousPos = pos;
        previousYaw = this.field_6031;
        previousPitch = this.field_5965;
        previousWorld = world;
        PersonalPlayerTracker.record(PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(world).setPosition(pos).setRotation(this.field_6031, this.field_5965).build());
    }

    @Unique
    private void recordStats() {
        // Health and absorption are rounded up to whole numbers, so fractional changes within the
        // same integer write no entry.
        int health = class_3532.method_15386(this.method_6032());
        int absorption = class_3532.method_15386(this.method_6067());
        int food = this.method_7344().method_7586();
        // Air is -1 while the player is not in water-tagged fluid and air is at its maximum;
        // otherwise it is scaled to 0..10, rounded up and clamped. With air 150 of 300: (148 × 10
        // / 300) ≈ 4.93, which rounds up to 5.
        int air = !this.method_5777(class_3486.field_15517) && this.method_5669() >= this.method_5748()
                ? -1
                : class_3532.method_15340(class_3532.method_15384((this.method_5669() - 2) * 10.0 / this.method_5748()), 0, 10);

        if (health == previousHealth && absorption == previousAbsorption
                && food == previousFood && air == previousAir) return;

        previousHealth = health;
        previousAbsorption = absorption;
        previousFood = food;
        previousAir = air;

        PersonalPlayerTracker.record(PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE.getBuilder()
                .setHealth(health).setAbsorption(absorption).setFood(food).setAir(air).build());
    }

    @Unique
    private void recordInventory() {
        for (int slot = 0; slot < 41; slot++) {
            recordSlot(slot, this.field_7514.method_5438(slot), true);
            // Any non-empty stack in slots 36–39 sets the equip-armor flag on the local data of
            // the online match, if one is present; this runs every tick regardless of slot
            // changes.
            if (slot >= 36 && slot < 40 && !this.field_7514.method_5438(slot).method_7960())
                PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getLocalData().setEquipArmor(true));
        }

        PlayerScreenHandlerAccessor handler = (PlayerScreenHandlerAccessor) this.field_7498;
        class_1715 grid = handler.getCraftingInput();
        for (int i = 0; i < grid.method_5439(); i++) {
            recordSlot(41 + i, grid.method_5438(i), true);
        }
        // The crafting result goes to fixed slot 45, regardless of the grid size.
        recordSlot(45, handler.getCraftingResult().method_5438(0), true);

        recordContainer();
        // Set only after the container pass, so container slots (46 and up) never get the forced
        // baseline emission.
        hasSlotBaseline = true;
    }

    @Unique
    private void recordContainer() {
        // The player's own inventory handler counts as no container, and so does a handler with no
        // handler type.
        class_1703 current = this.field_7512 == this.field_7498 ? null : this.field_7512;
        class_3917<?> type = current == null ? null : ((ScreenHandlerAccessor) current).getHandlerType();
        if (type == null) current = null;

        class_1799[] stacks = new class_1799[54];
        Arrays.fill(stacks, class_1799.field_8037);
        int slotCount = 0;

        if (current != null) {
            for (class_1735 containerSlot : current.field_7761) {
                // Slots backed by the player inventory are skipped because slots 0–40 already
                // cover them; the rest are placed by their index within their own inventory.
                if (containerSlot.field_7871 == this.field_7514) continue;
                if (containerSlot.field_7874 < stacks.length) {
                    stacks[containerSlot.field_7874] = containerSlot.method_7677();
                    // slotCount is the highest stored index plus one; for a handler with container
                    // slots 0–26 it is 27. Indexes of 54 or more are dropped.
                    slotCount = Math.max(slotCount, containerSlot.field_7874 + 1);
                }
            }
        }

        boolean switchedOrOpened = !hasContainerBaseline || current != recordedContainer;
        hasContainerBaseline = true;
        recordedContainer = current;

        // The container entry is written before any slot entries, so playback knows the container
        // before its slots arrive.
        if (switchedOrOpened) addContainerTimeLine(current, type, slotCount);
        // With no container open and no change, there is nothing to compare, so the slot pass is
        // skipped.
        if (current == null && !switchedOrOpened) return;

        // On a close (current null but switched), this pass runs with opened false: it resets the
        // cached container slots to empty without writing entries. The next container is then
        // compared against empty slots.
        for (int slot = 0; slot < stacks.length; slot++) {
            recordSlot(46 + slot, stacks[slot], current != null);
        }
    }

    @Unique
    private void addContainerTimeLine(class_1703 current, class_3917<?> type, int slotCount) {
        // A closed container records no positions and type -1; otherwise each block from
        // ReplayContainers is packed into a long.
        long[] positions = current == null ? new long[0]
                : ReplayContainers.getContainerBlocks(current, this.field_7514).stream()
                .mapToLong(block -> block.method_11016().method_10063())
                .toArray();
        PersonalPlayerTracker.record(PlayerContainerTimeLine.PlayerContainerTimeLineFactory.INSTANCE.getBuilder()
                .setContainerType(current == null ? -1 : class_2378.field_17429.method_10249(type))
                .setSlotCount(slotCount)
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setPositions(positions).build());
    }

    @Unique
    private void recordSlot(int slot, class_1799 stack, boolean opened) {
        // A null stack is treated as empty, so it produces the same zero values as an empty slot.
        if (stack == null) stack = class_1799.field_8037;
        int item = stack.method_7960() ? 0 : class_2378.field_11142.method_10249(stack.method_7909());
        int count = stack.method_7960() ? 0 : stack.method_7947();
        int durability = stack.method_7960() ? 255 : ReplayItemSlot.packDurability(stack);
        int variant = stack.method_7960() ? 0 : ReplayItemSlot.packVariant(stack);
        int[] enchantments = stack.method_7960() ? new int[0] : ReplayItemSlot.packEntries(stack);
        int crossbow = stack.method_7960() ? 0 : ReplayItemSlot.packCrossbow(stack);

        // Player inventory slots are always emitted once to form the baseline
        boolean changed = !hasSlotBaseline && slot < 46
                || item != previousSlotItem[slot] || count != previousSlotCount[slot]
                || durability != previousSlotDurability[slot] || variant != previousSlotVariant[slot]
                || !Arrays.equals(enchantments, previousSlotEnchantments[slot])
                || crossbow != previousSlotCrossbow[slot];
        // The cache is updated even when nothing is emitted, so hidden container slots still track
        // the last seen contents.
        previousSlotItem[slot] = item;
        previousSlotCount[slot] = count;
        previousSlotDurability[slot] = durability;
        previousSlotVariant[slot] = variant;
        previousSlotEnchantments[slot] = enchantments;
        previousSlotCrossbow[slot] = crossbow;

        // The entry is written only when something changed and the slot is visible; opened is
        // false only for container slots while no container is open.
        if (!changed || !opened) return;

        PersonalPlayerTracker.record(InventorySlotTimeLine.InventorySlotTimeLineFactory.INSTANCE.getBuilder()
                .setSlot(slot).setItemId(item).setCount(count).setDurability(durability)
                .setVariant(variant).setEnchantments(enchantments).setCrossbow(crossbow).build());
    }

    @Unique
    private void recordHeldSlot() {
        int heldSlot = this.field_7514.field_7545;
        // Same hotbar index as last tick means nothing to record; the -1 start forces the first
        // entry.
        if (heldSlot == previousHeldSlot) return;
        previousHeldSlot = heldSlot;
        PersonalPlayerTracker.record(PlayerHeldSlotTimeLine.PlayerHeldSlotTimeLineFactory.INSTANCE.getBuilder()
                .setHeldSlot(heldSlot).build());
    }

    @Unique
    private void recordItemUse() {
        // 0 = not using, 1 = main hand, 2 = off hand
        int hand = !this.method_6115() ? 0
                : this.method_6058() == class_1268.field_5810 ? 2
                : 1;
        int time = this.method_6048();
        // A use time lower than last tick while still using means a new use began, for example 20
        // then 1. That is recorded even when the hand is unchanged.
        boolean restarted = hand != 0 && time < previousUseTime;
        previousUseTime = time;
        // The finished flag is read every tick before the early return, so a finish still writes
        // an entry when the hand and timer look unchanged.
        boolean finished = PlayerUseTimeLine.consumeFinished();

        if (hand == previousUseHand && !restarted && !finished) return;
        previousUseHand = hand;

        PersonalPlayerTracker.record(PlayerUseTimeLine.PlayerUseTimeLineFactory.INSTANCE.getBuilder()
                .setUsingHand(hand).setFinished(finished).build());
    }

    /**
     * Only during playback; the handler local is passed to ReplayContainers.onViewerOpen just
     * before the targeted network send call.
     */
    @Inject(method = "method_17355", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3244;method_14364(Lnet/minecraft/class_2596;)V"))
    private void syncReplayContainer(class_3908 factory, CallbackInfoReturnable<OptionalInt> cir,
                                     @Local class_1703 screenHandler) {
        if (ReplayProcessor.isReplaying()) ReplayContainers.onViewerOpen(screenHandler, (class_3222) (Object) this);
    }

    @Inject(method = "method_6020", at = @At("TAIL"))
    private void onEffectApplied(class_1293 effect, CallbackInfo ci) {
        recordEffect(effect, false);
    }

    @Inject(method = "method_6009", at = @At("TAIL"))
    private void onEffectUpgraded(class_1293 effect, boolean refreshAttributes, CallbackInfo ci) {
        recordEffect(effect, false);
    }

    @Inject(method = "method_6129", at = @At("TAIL"))
    private void onEffectRemoved(class_1293 effect, CallbackInfo ci) {
        // A removal reuses the effect entry with duration 0, rather than using a separate entry
        // type.
        recordEffect(effect, true);
    }

    @Unique
    private void recordEffect(class_1293 effect, boolean removed) {
        // Effect hooks run outside onTick, so they repeat the recording and server checks. An
        // entry is also skipped while method_29504 is true, the same check that recordPosition
        // treats as death.
        if (!PersonalPlayerTracker.isRecording() || field_13995 == null) return;
        if (this.method_29504()) return;
        PersonalPlayerTracker.record(PlayerEffectTimeLine.PlayerEffectTimeLineFactory.INSTANCE.getBuilder()
                .setEffectId(class_2378.field_11159.method_10249(effect.method_5579()))
                .setAmplifier(effect.method_5578())
                .setDuration(removed ? 0 : effect.method_5584()).build());
    }

    @Inject(method = "method_5873", at = @At("RETURN"))
    public void onStartRiding(class_1297 entity, boolean force, CallbackInfoReturnable<Boolean> cir) {
        // The ride entry is written only when the hooked method returned true, so failed mount
        // attempts leave no entry.
        if (PersonalPlayerTracker.isRecording() && field_13995 != null && cir.getReturnValue()) {
            PersonalPlayerTracker.record(PlayerRideTimeLine.PlayerRideTimeLineFactory.INSTANCE.getBuilder().setVehicle(entity).build());
        }
    }

    @Inject(method = "method_5848", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3244;method_14363(DDDFF)V"))
    public void onStopRiding(CallbackInfo ci) {
        if (PersonalPlayerTracker.isRecording() && field_13995 != null) {
            // A null vehicle marks the end of riding; it is written just before the targeted
            // network call inside the hooked method.
            PersonalPlayerTracker.record(PlayerRideTimeLine.PlayerRideTimeLineFactory.INSTANCE.getBuilder().setVehicle(null).build());
        }
    }

    @Inject(method = "method_6078", at = @At("TAIL"))
    public void onDeathPlayer(class_1282 source, CallbackInfo ci) {
        if (PersonalPlayerTracker.isRecording() && field_13995 != null) {
            // Death is recorded as a removal with the death flag and the current world, so
            // playback can tell it apart from other removals.
            PersonalPlayerTracker.record(PlayerRemoveTimeLine.PlayerRemoveTimeLineFactory.INSTANCE.getBuilder()
                    .setDeath(true).setWorld(WorldTypes.fromDimension(this.field_6002.method_8597())).build());
        }
    }

}

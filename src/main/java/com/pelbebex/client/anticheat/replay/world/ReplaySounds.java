package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.mixin.accessor.EntityAccessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.SoundManagerAccessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.SoundSystemAccessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.SourceAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_1106;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1144;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1685;
import net.minecraft.class_1690;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2323;
import net.minecraft.class_2333;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2398;
import net.minecraft.class_2401;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2533;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_3614;
import net.minecraft.class_3922;
import net.minecraft.class_4224;
import net.minecraft.class_4235;
import net.minecraft.class_4770;
import net.minecraft.class_4969;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;

/**
 * Plays sounds for opponent actions during replay and keeps the replay's
 * sounds in step with playback: stopped while scrubbing or moving, paused
 * while held, and pitched to the playback speed.
 */
public final class ReplaySounds {

    /**
     * Cap on mining hit sounds started in a single tick; anything past the
     * cap is dropped.
     */
    private static final int MAX_SOUNDS_PER_TICK = 3;

    /**
     * Minimum ticks between mining hit sounds on the same block.
     */
    private static final int MINING_SOUND_INTERVAL = 4;

    /** Length of the dragon death sequence in ticks. */
    private static final int DRAGON_DEATH_TICKS = 200;

    /**
     * Horizontal blocks to accumulate before a step, swim stroke or paddle stroke. At 0.4 blocks
     * per update, a step plays every 4th update.
     */
    private static final double STEP_DISTANCE = 1.6;
    private static final double SWIM_DISTANCE = 0.9;
    private static final double PADDLE_DISTANCE = 1.2;

    /**
     * Horizontal distance accumulated per entity id since the last stroke.
     */
    private static final Map<Integer, Double> stepDistance = new HashMap<>();
    private static final Map<Integer, class_243> lastStepPosition = new HashMap<>();
    /** Last known ground state per entity, so landing plays a step at once. */
    private static final Map<Integer, Boolean> onGround = new HashMap<>();

    private static class_1109 dragonDeath;
    /** Replay tick the dragon death sequence started at, or -1 when inactive. */
    private static volatile int dragonDeathTick = -1;
    private static volatile class_2338 dragonDeathPos;
    /**
     * Set when the sound ended on its own, so a stalled playhead does not restart it. Cleared by
     * sync and stop.
     */
    private static volatile boolean dragonDeathDone;

    /** True once replay sounds were paused for a hold. */
    private static boolean sourcesPaused;
    /** The rate-scale they were last set to, to apply changes rather than reasserts. */
    private static float lastRateScale = 1f;
    /**
     * Counts mining hits only and is reset in tick().
     */
    private static int soundsThisTick;

    /**
     * Starts null, so the first hit is never throttled by position.
     */
    private static class_2338 lastMiningPos;
    private static int lastMiningTick = Integer.MIN_VALUE;

    private ReplaySounds() {}

    /**
     * Starts the dragon death sequence at the current replay position.
     */
    public static void playDragonDeath(class_2338 pos) {
        // Without a replay, currentTick() is -1, which makes the start tick negative, and a
        // negative start tick counts as inactive.
        syncDragonDeath(pos, 0, currentTick());
    }

    /**
     * Starts or corrects the dragon death sequence. {@code elapsedTicks} is how
     * far into the sequence the replay currently is; outside the sequence it is
     * stopped.
     */
    public static void syncDragonDeath(class_2338 pos, int elapsedTicks, int replayTick) {
        // Accepts 0 to 200 ticks inclusive, which is 10 seconds at 20 ticks per second.
        if (elapsedTicks < 0 || elapsedTicks > DRAGON_DEATH_TICKS) {
            stopDragonDeath();
            return;
        }
        // Stores the start tick, so elapsed time is always the current tick minus the start. For
        // example, replay tick 500 with 60 ticks elapsed gives a start of 440 and a seek to 3
        // seconds.
        dragonDeathTick = replayTick - elapsedTicks;
        dragonDeathPos = pos;
        dragonDeathDone = false;
        // Seek an already-running sound to the new offset, its start included.
        seekDragonDeath(elapsedTicks / 20f);
    }

    /** Moves a playing dragon death sound to an offset in seconds. */
    private static void seekDragonDeath(float seconds) {
        class_310 client = class_310.method_1551();
        // Source access is queued on the client thread. If the instance has no live source by
        // then, nothing happens.
        client.execute(() -> {
            var state = dragonDeath == null ? null : getSources().get(dragonDeath);
            if (state != null)
                state.method_19735(source ->
                        AL10.alSourcef(((SourceAccessor) source).getPointer(), AL11.AL_SEC_OFFSET, seconds));
        });
    }

    /**
     * Stops the dragon death sequence immediately and forgets it.
     */
    public static void stopDragonDeath() {
        // The fields are cleared before the silence is queued, so the next tick already sees the
        // sequence as inactive.
        dragonDeathTick = -1;
        dragonDeathPos = null;
        dragonDeathDone = false;
        class_310 client = class_310.method_1551();
        client.execute(ReplaySounds::silenceDragonDeath);
    }

    /// Stops only the playing instance; the sequence stays active, so it can
    /// start again from its current offset.
    private static void silenceDragonDeath() {
        if (dragonDeath == null) return;
        class_310.method_1551().method_1483().method_4870(dragonDeath);
        dragonDeath = null;
    }

    /// Runs once per client tick.
    public static void tick() {
        soundsThisTick = 0;
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);

        updateReplaySources(processor);
        tickDragonDeath(processor);
    }

    /**
     * Keeps the replay's sound sources in step with the replay: stopped while
     * scrubbing or moving, paused while held, and pitched to the playback speed.
     */
    private static void updateReplaySources(ReplayProcessor processor) {
        // With no replay, the state resets, so the next replay starts unpaused at rate 1.
        if (processor == null) {
            sourcesPaused = false;
            lastRateScale = 1f;
            return;
        }
        // Scrubbing or moving stops replay sounds instead of pausing them, and resets the paused
        // flag.
        if (processor.isScrubbing() || processor.isMoving()) {
            stopReplaySounds();
            return;
        }
        // The pause is reapplied on every held tick, so sources started during the hold are paused
        // too.
        if (isHolding(processor)) {
            // Only pause sources this replay started, and remember that we did.
            forEachReplaySource((instance, state) -> state.method_19653());
            sourcesPaused = true;
        } else if (sourcesPaused) {
            forEachReplaySource((instance, state) -> state.method_19654());
            sourcesPaused = false;
        }

        // Rates are pushed only on a change. Since the start value is 1, normal speed is never
        // pushed.
        float rateScale = rateScale(processor);
        if (rateScale != lastRateScale) {
            lastRateScale = rateScale;
            // The instance pitch is clamped to 0.5–2 first and then scaled, so the result can
            // leave that range. For example, pitch 1.2 at speed 2 gives 2.4.
            forEachReplaySource((instance, state) ->
                    state.method_19639(class_3532.method_15363(instance.method_4782(), 0.5f, 2f) * rateScale));
        }
    }

    /**
     * Pauses the replay's sources again after a resume while the replay is held.
     */
    public static void holdAfterResume() {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        if (processor != null && isHolding(processor))
            forEachReplaySource((instance, state) -> state.method_19653());
    }

    /** Whether the replay is paused or loading. */
    private static boolean isHolding(ReplayProcessor processor) {
        return processor.isPaused() || processor.isLoading();
    }

    private static void tickDragonDeath(ReplayProcessor processor) {
        // The volatile fields are read once, so every check below sees the same start tick and
        // position.
        int startTick = dragonDeathTick;
        class_2338 pos = dragonDeathPos;
        if (startTick < 0 || pos == null) {
            silenceDragonDeath();
            return;
        }
        // Wait until the replay has a position to time the sequence against.
        if (processor == null || processor.isLoading()) return;
        int elapsed = currentTick() - startTick;
        // The playhead left the 0–200 tick window, before the start or past the end, so the whole
        // sequence is dropped rather than merely silenced.
        if (elapsed < 0 || elapsed > DRAGON_DEATH_TICKS) {
            stopDragonDeath();
            return;
        }
        // Only the playing instance stops. The sequence stays active, so it starts again at the
        // right offset once playback advances.
        if (processor.isScrubbing() || processor.isMoving()) {
            silenceDragonDeath();
            return;
        }
        // While paused the sequence is left as it is.
        if (processor.isPaused()) return;

        class_310 client = class_310.method_1551();
        class_1144 manager = client.method_1483();
        // If method_4877 is false for the instance, the sound has ended on its own and is not
        // treated as interrupted.
        if (dragonDeath != null && !manager.method_4877(dragonDeath)) {
            dragonDeath = null;
            // The natural end: do not restart it even if the playhead stalls here.
            dragonDeathDone = true;
        }
        if (dragonDeath == null && !dragonDeathDone) {
            // The configured volume is scaled by 5.
            dragonDeath = new class_1109(
                    class_3417.field_14773, class_3419.field_15251,
                    SpeedRunOption.getOption(RankedOptions.DRAGON_DEATH_SOUND_VOLUME) * 5f,
                    1f, pos
            );
            manager.method_4873(dragonDeath);
            // Joining the sequence midway seeks rather than restarting from the top.
            if (elapsed > 0) seekDragonDeath(elapsed / 20f);
        }
    }

    /**
     * Whether a sound instance is stopped or paused by the replay.
     */
    public static boolean isMuted(class_1113 instance) {
        // Sounds outside the replay are never muted.
        if (!isReplaySound(instance)) return false;
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        return processor != null
                && (processor.isPaused() || processor.isLoading() || processor.isMoving() || processor.isScrubbing());
    }

    /**
     * The playback rate to apply to a sound instance of the replay.
     */
    public static float getRateScale(class_1113 instance) {
        if (!isReplaySound(instance)) return 1f;
        return PelbeBexClient.getReplayProcessor()
                .map(ReplaySounds::rateScale)
                .orElse(1f);
    }

    /**
     * Natural pitch while scrubbing, otherwise the playback speed.
     */
    private static float rateScale(ReplayProcessor processor) {
        // The playback speed is applied directly as the pitch factor.
        return processor.isScrubbing() ? 1f : processor.getPlaybackSpeed();
    }

    private static boolean isReplaySound(class_1113 instance) {
        // Sounds in categories field_15250 and field_15253 are never counted as replay sounds, so
        // they are never muted, stopped, paused or rescaled here.
        return ReplayProcessor.isReplaying()
                && instance.method_4774() != class_3419.field_15250
                && instance.method_4774() != class_3419.field_15253;
    }

    /**
     * Stops every sound of the replay.
     */
    private static void stopReplaySounds() {
        // Instances are collected first, so the live source map is not iterated while they are
        // stopped.
        List<class_1113> playing = new ArrayList<>();
        for (class_1113 instance : getSources().keySet())
            if (isReplaySound(instance)) playing.add(instance);
        class_1144 manager = class_310.method_1551().method_1483();
        playing.forEach(manager::method_4870);
        // Nothing is left paused once stopped.
        sourcesPaused = false;
    }

    /** Runs an action against every source of the replay. */
    private static void forEachReplaySource(BiConsumer<class_1113, class_4224> action) {
        for (Map.Entry<class_1113, class_4235.class_4236> entry : getSources().entrySet()) {
            class_1113 instance = entry.getKey();
            if (!isReplaySound(instance)) continue;
            entry.getValue().method_19735(state -> action.accept(instance, state));
        }
    }

    /** The vanilla sound system's live sources. */
    private static Map<class_1113, class_4235.class_4236> getSources() {
        class_1140 system = ((SoundManagerAccessor) class_310.method_1551().method_1483()).getSoundSystem();
        return ((SoundSystemAccessor) system).getSources();
    }

    /**
     * Plays the sound accompanying an opponent block change: lava solidifying,
     * bucket use, ignition, tool conversions, charging and opening or closing
     * interactable blocks.
     */
    public static void playBlockInteraction(OpponentPlayerTracker tracker, class_3218 world, class_2338 pos,
                                            class_2680 before, class_2680 after, boolean placed) {
        // Handlers run in order and the first one that plays returns, so a block change makes at
        // most one sound.
        if (!placed && playLavaExtinguish(world, pos, before, after)) return;

        // Buckets matter for the sound they make, but only when they are in the
        // opponent's hand.
        if (playBucketChange(tracker, world, pos, before, after)) return;
        if (!placed && playIgnition(tracker, world, pos, before, after)) return;

        // A change of block is either a known conversion or silent. The checks below only see the
        // same block with changed properties.
        if (before.method_26204() != after.method_26204()) {
            // A placement plays no conversion sound.
            class_3414 conversion = placed ? null : conversionSound(before, after);
            if (conversion != null)
                world.method_8396(null, pos, conversion, class_3419.field_15245, 1f, 1f);
            return;
        }

        // Only a rise in the field_23153 value plays a sound; a drop stays silent.
        if (after.method_26204() == class_2246.field_23152) {
            if (after.method_11654(class_4969.field_23153) > before.method_11654(class_4969.field_23153))
                world.method_8396(null, pos, class_3417.field_23116, class_3419.field_15245, 1f, 1f);
            return;
        }

        class_3414 sound = interactionSound(after);
        if (sound == null) return;

        Boolean wasOpen = openState(before);
        Boolean isOpen = openState(after);
        // Plays only when both states have an open property and its value flipped.
        if (wasOpen == null || isOpen == null || wasOpen.equals(isOpen)) return;
        world.method_8396(null, pos, closingVariant(after, sound, isOpen),
                class_3419.field_15245, 1f, world.method_8409().nextFloat() * 0.1f + 0.9f);
    }

    /**
     * Plays the lava extinguish event when lava turned into one of the blocks
     * it solidifies into.
     */
    private static boolean playLavaExtinguish(class_3218 world, class_2338 pos,
                                              class_2680 before, class_2680 after) {
        class_2248 produced = after.method_26204();
        if (produced != class_2246.field_10540 && produced != class_2246.field_10340
                && produced != class_2246.field_10445 && produced != class_2246.field_22091)
            return false;
        // Only lava turning into one of the four blocks plays the event.
        if (!before.method_26227().method_15767(class_3486.field_15518)) return false;
        // Returns true, so bucket and conversion handlers do not also play for this change.
        world.method_20290(1501, pos, 0);
        return true;
    }

    private static boolean playBucketChange(OpponentPlayerTracker tracker, class_3218 world, class_2338 pos,
                                            class_2680 before, class_2680 after) {
        class_3610 had = before.method_26227();
        class_3610 has = after.method_26227();
        // A swap of one fluid for another counts as both gained and lost. In that case the gained
        // fluid picks the bucket and sound.
        boolean gained = has.method_15771() && (!had.method_15771() || had.method_15772() != has.method_15772());
        boolean lost = had.method_15771() && (!has.method_15771() || has.method_15772() != had.method_15772());
        if (!gained && !lost) return false;

        // Lava is judged on the fluid gained, or else on the fluid lost.
        boolean lava = (gained ? has : had).method_15767(class_3486.field_15518);
        class_1792 bucket = gained ? (lava ? class_1802.field_8187 : class_1802.field_8705) : class_1802.field_8550;
        // Without the bucket in either hand, at the current or next tick, this returns false so
        // later handlers can still play.
        if (!isHolding(tracker, bucket, 0)) return false;

        class_3414 sound = gained
                ? (lava ? class_3417.field_15010 : class_3417.field_14834)
                : (lava ? class_3417.field_15202 : class_3417.field_15126);
        world.method_8396(null, pos, sound, class_3419.field_15245, 1f, 1f);
        return true;
    }

    private static boolean playIgnition(OpponentPlayerTracker tracker, class_3218 world, class_2338 pos,
                                        class_2680 before, class_2680 after) {
        // Either fire appeared where there was none, or the same campfire block went from unlit to
        // lit.
        boolean firePlaced = after.method_26204() instanceof class_4770
                && !(before.method_26204() instanceof class_4770);
        boolean campfireLit = after.method_26204() instanceof class_3922
                && before.method_26204() == after.method_26204()
                && !before.method_11654(class_2741.field_12548)
                && after.method_11654(class_2741.field_12548);
        if (!firePlaced && !campfireLit) return false;

        // The first item checked wins when both are held.
        if (isHolding(tracker, class_1802.field_8884, 0)) {
            world.method_8396(null, pos, class_3417.field_15145, class_3419.field_15245,
                    1f, world.method_8409().nextFloat() * 0.4f + 0.8f);
            return true;
        }

        if (isHolding(tracker, class_1802.field_8814, 0)) {
            // The pitch is 1 plus 0.2 times the difference of two random floats, giving a range of
            // 0.8 to 1.2 centred on 1.
            world.method_8396(null, pos, class_3417.field_15013, class_3419.field_15245,
                    1f, (world.method_8409().nextFloat() - world.method_8409().nextFloat()) * 0.2f + 1f);
            return true;
        }

        return false;
    }

    /**
     * The sound of a block being converted into another one, or null when the
     * change is not a known conversion.
     */
    private static class_3414 conversionSound(class_2680 before, class_2680 after) {
        class_2248 from = before.method_26204();
        class_2248 to = after.method_26204();
        // Any change between two blocks in tag field_15475 counts as one conversion.
        if (before.method_26164(class_3481.field_15475) && after.method_26164(class_3481.field_15475))
            return class_3417.field_14675;
        if (to == class_2246.field_10362
                && (from == class_2246.field_10219 || from == class_2246.field_10194 || from == class_2246.field_10566))
            return class_3417.field_14846;
        if (from == class_2246.field_10253 && to == class_2246.field_10566)
            return class_3417.field_14846;
        if (from == class_2246.field_10219 && to == class_2246.field_10194)
            return class_3417.field_14616;
        if (from == class_2246.field_10261 && to == class_2246.field_10147)
            return class_3417.field_14619;
        return null;
    }

    /**
     * Plays the launch sound of a projectile that spawned near the opponent
     * while they held the item that launches it. Returns whether a sound played.
     */
    public static boolean playPlayerShot(OpponentPlayerTracker tracker, class_3218 world, class_1299<?> type, class_243 pos, class_243 velocity) {
        ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks());
        // The projectile must spawn within 8 blocks of the opponent's state at the current tick.
        if (state == null || state.getPos().method_1022(pos) > 8) return false;
        ReplayPlayerEntity player = tracker.getReplayPlayerTracker().getEntityTracker().getTarget();

        // Both entity types are launched by the same two items, and the first item is checked
        // first.
        if (type == class_1299.field_6122 || type == class_1299.field_6135) {
            if (isHolding(tracker, class_1802.field_8399, 3)) {
                playFromPlayer(player, class_3417.field_15187, 1, 1);
                return true;
            }
            if (!isHolding(tracker, class_1802.field_8102, 3)) return false;
            // Draw strength from the launch speed, full at 3.
            float draw = Math.min(1f, (float) velocity.method_1033() / 3);
            playFromPlayer(player, class_3417.field_14600, 1,
                    1f / (world.method_8409().nextFloat() * 0.4f + 1.2f) + draw * 0.5f);
            return true;
        }

        if (type == class_1299.field_6127) {
            if (!isHolding(tracker, class_1802.field_8547, 3)) return false;
            playFromPlayer(player, class_3417.field_15001, 1, 1);
            return true;
        }

        // Everything else is a throw.
        class_3414 sound = throwSound(tracker, type);
        if (sound == null) return false;
        // The volume is 0.5 and the pitch is 0.4/(0.8..1.2), about 0.33 to 0.5.
        playFromPlayer(player, sound, 0.5f, 0.4f / (world.method_8409().nextFloat() * 0.4f + 0.8f));
        return true;
    }

    /**
     * The throw sound for an entity type, or null unless the opponent held the
     * item that throws it.
     */
    private static class_3414 throwSound(OpponentPlayerTracker tracker, class_1299<?> type) {
        if (type == class_1299.field_6082 && isHolding(tracker, class_1802.field_8634, 3))
            return class_3417.field_14757;
        if (type == class_1299.field_6068 && isHolding(tracker, class_1802.field_8543, 3))
            return class_3417.field_14873;
        if (type == class_1299.field_6144 && isHolding(tracker, class_1802.field_8803, 3))
            return class_3417.field_15012;
        if (type == class_1299.field_6064 && isHolding(tracker, class_1802.field_8287, 3))
            return class_3417.field_14637;
        if (type == class_1299.field_6103 && isHolding(tracker, class_1802.field_8378, 3))
            return class_3417.field_14596;
        // One entity type, thrown by two different items.
        if (type == class_1299.field_6045 && isHolding(tracker, class_1802.field_8436, 3))
            return class_3417.field_14910;
        if (type == class_1299.field_6045 && isHolding(tracker, class_1802.field_8150, 3))
            return class_3417.field_14767;
        return null;
    }

    private static boolean isHolding(OpponentPlayerTracker tracker, class_1792 item, int ticksBack) {
        // Checks from ticksBack ticks before the current tick to one tick after it, in both hands.
        // With ticksBack 3 that is 5 states.
        for (int tick = tracker.getCurrentTicks() - ticksBack; tick <= tracker.getCurrentTicks() + 1; tick++) {
            ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tick);
            if (state != null && (state.getEquippedStack(class_1304.field_6173).method_7909() == item
                    || state.getEquippedStack(class_1304.field_6171).method_7909() == item)) return true;
        }
        return false;
    }

    /**
     * Plays a sound from a replay player, following them.
     */
    public static void playFromPlayer(ReplayPlayerEntity entity, class_3414 sound, float volume, float pitch) {
        // No sound for a player without a world, one that is silent, or one in ghost mode.
        if (sound == null || entity.field_6002 == null || entity.method_5701() || entity.isGhostMode()) return;
        // The spectated player hears it relative to the camera, without attenuation.
        class_1113 instance = PlayerCamera.getSpectatedPlayer() == entity
                ? new class_1109(sound.method_14833(), class_3419.field_15248, volume, pitch, false, 0,
                class_1113.class_1114.field_5478, 0, 0, 0, true)
                : new class_1106(sound, class_3419.field_15248, volume, pitch, entity);
        class_310 client = class_310.method_1551();
        // Queued on the client thread rather than played from the caller's thread.
        client.execute(() -> client.method_1483().method_4873(instance));
    }

    /**
     * Plays the hit sound of a projectile at the projectile.
     */
    public static void playProjectileImpact(class_1297 entity) {
        class_3414 sound = entity instanceof class_1685 ? class_3417.field_15104 : class_3417.field_15151;
        ClientUtils.playSound(sound, entity.method_5634(), entity, 1);
    }

    /**
     * Plays a mob's sound at the mob. Returns whether the sound is handled
     * here, even when it stays silent.
     */
    public static boolean playMobSound(class_1297 entity, class_3414 sound, float volume, float pitch) {
        // False hands the sound back to the caller: the entity is not a class_1309, or its time
        // scale is negative.
        if (!(entity instanceof class_1309) || ReplayTimeScale.of(entity) < 0) return false;
        // True with no sound suppresses it, for example while paused or scrubbing.
        if (sound == null || entity.method_5701() || !canPlayEntitySounds()) return true;
        entity.field_6002.method_8486(entity.method_23317(), entity.method_23318(), entity.method_23321(), sound,
                entity.method_5634(), volume, pitch, false);
        return true;
    }

    /**
     * Plays an enderman teleport at both ends.
     */
    public static void playEndermanTeleport(class_1937 world, class_1297 enderman, class_243 from, class_243 to) {
        if (enderman.method_5701() || !canPlayEntitySounds()) return;
        world.method_8486(from.method_10216(), from.method_10214(), from.method_10215(),
                class_3417.field_14879, enderman.method_5634(), 1, 1, false);
        world.method_8486(to.method_10216(), to.method_10214(), to.method_10215(),
                class_3417.field_14879, enderman.method_5634(), 1, 1, false);
    }

    /**
     * Clears all three maps for the entity, so its next sighting only records a position.
     */
    public static void forgetFootsteps(class_1297 entity) {
        lastStepPosition.remove(entity.method_5628());
        stepDistance.remove(entity.method_5628());
        onGround.remove(entity.method_5628());
    }

    /**
     * Plays footsteps, swim strokes and paddle strokes from an entity's
     * measured movement.
     */
    public static void trackFootsteps(class_1937 world, class_1297 entity, class_243 position) {
        // The first sighting has no previous position and only records one.
        class_243 previous = lastStepPosition.put(entity.method_5628(), position);
        if (previous == null) return;
        // While not advancing, the position keeps updating but the distance and ground state are
        // dropped, so nothing accumulates across a pause.
        if (!isAdvancing()) {
            stepDistance.remove(entity.method_5628());
            onGround.remove(entity.method_5628());
            return;
        }

        double dx = position.method_10216() - previous.method_10216();
        double dz = position.method_10215() - previous.method_10215();
        // Only horizontal distance counts; vertical movement adds nothing.
        double moved = Math.sqrt(dx * dx + dz * dz);
        // No movement, or a jump too large to be walking.
        if (moved <= 0 || moved > 1) {
            stepDistance.remove(entity.method_5628());
            return;
        }

        // On a boat, the movement sound is paddling rather than stepping.
        if (isRidingBoat(entity)) {
            // The ground state is cleared so the next step on land is not taken as a landing.
            onGround.remove(entity.method_5628());
            paddle(world, entity, position, moved);
            return;
        }

        // The fluid is checked at the feet, and ground is checked 0.2 below them.
        class_2338 feet = new class_2338(position);
        class_2338 below = new class_2338(position.method_10216(), position.method_10214() - 0.2, position.method_10215());
        class_2680 state = world.method_8320(below);
        // In water only replay players make swim strokes.
        if (world.method_8316(feet).method_15767(class_3486.field_15517)) {
            onGround.remove(entity.method_5628());
            if (entity instanceof ReplayPlayerEntity) swim(world, entity, position, moved);
            return;
        }

        // Remember airborne state, so landing plays a step right away.
        boolean grounded = !state.method_26215();
        // A landing needs a stored false. A missing entry, as after a reset, does not count as
        // landing.
        boolean landed = grounded && Boolean.FALSE.equals(onGround.put(entity.method_5628(), true));
        if (!grounded) {
            onGround.put(entity.method_5628(), false);
            return;
        }
        // For example, moves of 0.5 reach 1.5 and then 2.0, so the step plays on the fourth update
        // and the 0.4 left over is discarded.
        double accumulated = stepDistance.merge(entity.method_5628(), moved, Double::sum);

        // A landing plays a step even when less than 1.6 blocks have accumulated.
        if (!landed && accumulated < STEP_DISTANCE) return;
        stepDistance.put(entity.method_5628(), 0.0);

        if (!(entity instanceof ReplayPlayerEntity)) {
            ((EntityAccessor) entity).invokePlayStepSound(below, state);
            return;
        }
        // Replay players play the block's step sound directly.
        class_2498 group = state.method_26231();
        // Plays at 0.3 of the group volume with the group pitch, in category field_15245.
        world.method_8486(position.method_10216(), position.method_10214(), position.method_10215(),
                group.method_10594(), class_3419.field_15245, group.method_10597() * 0.3f, group.method_10599(), false);
    }

    /** Whether a replay player is in a boat. */
    private static boolean isRidingBoat(class_1297 entity) {
        // A replay player counts as boating by its own flag or by riding a class_1690.
        return entity instanceof ReplayPlayerEntity player
                && (player.isBoatActive() || entity.method_5854() instanceof class_1690);
    }

    /**
     * Plays a swim stroke after enough movement in water.
     */
    private static void swim(class_1937 world, class_1297 entity, class_243 position, double moved) {
        // One stroke per 0.9 blocks; the accumulator is shared with footsteps.
        if (stepDistance.merge(entity.method_5628(), moved, Double::sum) < SWIM_DISTANCE) return;
        stepDistance.put(entity.method_5628(), 0.0);
        world.method_8486(position.method_10216(), position.method_10214(), position.method_10215(),
                class_3417.field_14998, class_3419.field_15248, 0.2f, pitchWobble(), false);
    }

    /**
     * Plays a paddle stroke after enough movement on a boat, with a different
     * sound when the boat is in water.
     */
    private static void paddle(class_1937 world, class_1297 entity, class_243 position, double moved) {
        // One stroke per 1.2 blocks. The sound depends on whether the boat's block holds water.
        if (stepDistance.merge(entity.method_5628(), moved, Double::sum) < PADDLE_DISTANCE) return;
        stepDistance.put(entity.method_5628(), 0.0);
        class_3414 sound = world.method_8316(new class_2338(position)).method_15767(class_3486.field_15517)
                ? class_3417.field_15171 : class_3417.field_14886;
        world.method_8486(position.method_10216(), position.method_10214(), position.method_10215(),
                sound, class_3419.field_15254, 0.4f, pitchWobble(), false);
    }

    /**
     * Random pitch between 0.8 and 1.2.
     */
    private static float pitchWobble() {
        // Math.random() is in [0, 1), so the result is in [0.8, 1.2).
        return 0.8f + (float) Math.random() * 0.4f;
    }

    /**
     * Plays the block-hit sound for a mining swing, throttled per block and
     * per tick.
     */
    public static void playMiningHit(class_3218 world, class_2338 pos) {
        int tick = currentTick();
        // Hits on the same block less than 4 ticks apart are skipped. For example, hits at ticks
        // 10, 12 and 14 play only at 10 and 14. A different block is never throttled here.
        if (pos.equals(lastMiningPos) && tick - lastMiningTick < MINING_SOUND_INTERVAL) return;
        // The post-increment counts every call that gets past the per-block check, including
        // rejected ones, so at most 3 hit sounds start per tick (counts 0, 1 and 2), and the
        // counter only goes back to zero in tick().
        if (soundsThisTick++ >= MAX_SOUNDS_PER_TICK) return;
        // The position is stored through method_10062 rather than as the passed reference.
        lastMiningPos = pos.method_10062();
        lastMiningTick = tick;

        class_2498 group = world.method_8320(pos).method_26231();
        world.method_8396(null, pos, group.method_10596(), class_3419.field_15245,
                (group.method_10597() + 1) / 8f, group.method_10599() * 0.5f);
    }

    public static void playAttack(class_3218 world, class_1297 attacker, class_1297 victim, EntityDamageTimeLine.AttackSound sound, boolean knockback) {
        // Knockback adds its own sound before the attack sound.
        if (knockback) world.method_8396(null, attacker.method_24515(), class_3417.field_14999, class_3419.field_15248, 1, 1);
        class_3414 event = switch (sound) {
            case SWEEP -> class_3417.field_14706;
            case CRITICAL -> class_3417.field_15016;
            case STRONG -> class_3417.field_14840;
            // Any other attack kind uses the plain attack sound.
            default -> class_3417.field_14625;
        };
        world.method_8396(null, attacker.method_24515(), event, class_3419.field_15248, 1, 1);
        if (sound == EntityDamageTimeLine.AttackSound.CRITICAL)
            world.method_14199(class_2398.field_11205, victim.method_23317(), victim.method_23323(0.5), victim.method_23321(), 10, 0.3, 0.3, 0.3, 0.2);
        else if (sound == EntityDamageTimeLine.AttackSound.SWEEP) {
            // Yaw in degrees times pi/180 gives radians. (x, z) is the unit facing direction, so
            // the particle appears one block ahead at half height.
            double x = -class_3532.method_15374(attacker.field_6031 * 0.017453292f);
            double z = class_3532.method_15362(attacker.field_6031 * 0.017453292f);
            world.method_14199(class_2398.field_11227, attacker.method_23317() + x, attacker.method_23323(0.5), attacker.method_23321() + z, 0, x, 0, z, 0);
        }
    }

    private static boolean isAdvancing() {
        return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isAdvancing).orElse(false);
    }

    /**
     * Whether world-driven entity sounds may play now: only while advancing,
     * and not while moving or scrubbing.
     */
    private static boolean canPlayEntitySounds() {
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        return processor != null && processor.isAdvancing() && !processor.isMoving() && !processor.isScrubbing();
    }

    private static int currentTick() {
        return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::getCurrentTicks).orElse(-1);
    }

    /** @return the block's open state, or null if it has none */
    private static Boolean openState(class_2680 state) {
        // Checks the properties in this order; the first one present decides.
        if (state.method_28498(class_2741.field_12488)) return state.method_11654(class_2741.field_12488);
        if (state.method_28498(class_2741.field_12537)) return state.method_11654(class_2741.field_12537);
        if (state.method_28498(class_2741.field_12484)) return state.method_11654(class_2741.field_12484);
        return null;
    }

    /**
     * The opening sound of an interactable block, or null for other blocks.
     */
    private static class_3414 interactionSound(class_2680 state) {
        boolean metal = state.method_26207() == class_3614.field_15953;
        if (state.method_26204() instanceof class_2323)
            return metal ? class_3417.field_14567 : class_3417.field_14664;
        if (state.method_26204() instanceof class_2533)
            return metal ? class_3417.field_15082 : class_3417.field_14932;
        if (state.method_26204() instanceof class_2349)
            return class_3417.field_14766;
        if (state.method_26204() instanceof class_2269)
            return class_3417.field_14699;
        if (state.method_26204() instanceof class_2401)
            return class_3417.field_14962;
        if (state.method_26204() instanceof class_2333)
            return class_3417.field_19197;
        return null;
    }

    /**
     * The closing sound of a block, or {@code openSound} when it opened or has
     * no closing variant.
     */
    private static class_3414 closingVariant(class_2680 state, class_3414 openSound, boolean opening) {
        // Opening always keeps the open sound.
        if (opening) return openSound;
        boolean metal = state.method_26207() == class_3614.field_15953;
        if (state.method_26204() instanceof class_2323)
            return metal ? class_3417.field_14819 : class_3417.field_14541;
        if (state.method_26204() instanceof class_2533)
            return metal ? class_3417.field_15131 : class_3417.field_15080;
        if (state.method_26204() instanceof class_2349)
            return class_3417.field_14861;
        if (state.method_26204() instanceof class_2269)
            return class_3417.field_15105;
        // Other kinds reuse the opening sound when closing.
        return openSound;
    }
}

/*
 * Hooks method_6007, method_6108 and several other methods of the dragon for two modes. While
 * ReplayProcessor.isReplaying, the hooks replace the game's own wing, phase-tick, death-spin and
 * death-rise updates with values driven by ReplayTimeScale and the active trackers' recorded death
 * data. While PersonalPlayerTracker is recording, they emit dragon timelines: on worlds where
 * method_8608 is true only a position sample, otherwise phase, node graph, path target,
 * zero-dragon data, health, hits, paths and destroyed crystals. The @Unique fields remember what
 * was last recorded so most timelines are emitted only on change, and serverTickPos is filled by
 * the phase server-tick redirect before flyAwayHeight reads it.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.CrystalDestroyTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathProgressTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonHealthTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonNodesTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPhaseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonTargetTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonZeroTimeLine;
import com.pelbebex.client.anticheat.replay.mixin.accessor.HoldingPatternPhaseAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayDragonEntity;
import com.pelbebex.client.utils.ClientUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_11;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1313;
import net.minecraft.class_1508;
import net.minecraft.class_1510;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1521;
import net.minecraft.class_1526;
import net.minecraft.class_1527;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3310;
import net.minecraft.class_3532;
import net.minecraft.class_9;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1510.class)
public abstract class MixinEnderDragonEntity extends class_1308 {

    /**
     * Shadowed node graph; recordNodes, graphIndexOf and nodeAt read it by index and skip null
     * entries.
     */
    @Shadow
    @Final
    private class_9[] field_7012;
    /**
     * Shadowed death progress counter; syncDeathAnimation overwrites it during replay, and onTick
     * and onPostDeath record it.
     */
    @Shadow
    public int field_7031;
    /**
     * Current wing value; field_7019 below holds the previous one, and during replay both are
     * driven from wingProgress for dragons other than ReplayDragonEntity.
     */
    @Shadow
    public float field_7030;
    @Shadow
    public float field_7019;

    /**
     * Replay-only wing counter, advanced by 0.025 times the time scale per method_6007 call; e.g.
     * scale 2 gives 0.05 per call, and a scale of 0 or below freezes it because of the Math.max
     * clamp.
     */
    @Unique
    private float wingProgress = 0f;
    /**
     * Last recorded phase id; -1 serves as the starting value, so the first recording tick
     * compares against it.
     */
    @Unique
    private int recordedPhase = -1;
    /**
     * Set once the node graph is written; the graph is recorded at most once per entity.
     */
    @Unique
    private boolean nodesRecorded = false;
    /**
     * Whether the path target has been recorded yet, and what it was. It is re-recorded only when
     * it changes.
     */
    @Unique
    private boolean targetRecorded = false;
    /**
     * May hold null, since a null target is recorded too; Objects.equals in recordTarget compares
     * null to null as equal.
     */
    @Unique
    private class_243 recordedTarget = null;
    /**
     * spawnYaw is captured from field_5982 on the first recordZero call for the zero dragon and
     * later passed to the reached timeline.
     */
    @Unique
    private boolean spawnYawSeen = false;
    @Unique
    private float spawnYaw;
    /**
     * -1 until the zero dragon's target first lies over graph node 15, 19, 20 or 22 in phase
     * field_7069; zeroTarget then holds that target for the change check.
     */
    @Unique
    private int zeroNode = -1;
    @Unique
    private class_243 zeroTarget = null;
    /**
     * Position taken right before the last phase server tick.
     */
    @Unique
    private class_243 serverTickPos = class_243.field_1353;


    /**
     * Needed only to satisfy the class_1308 superclass constructor; mixin classes are merged into
     * their target rather than constructed.
     */
    protected MixinEnderDragonEntity(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Returns the class_1526 whose method_6864 gives the current phase object used by the
     * recorders below.
     */
    @Shadow
    public abstract class_1526 method_6831();

    /**
     * Only acts during replay on worlds with field_9236 set and on dragons that are not
     * ReplayDragonEntity. It copies wingProgress into the previous value, advances it unless
     * method_29504 is true, then stores it as the current value, so the two wrap operations below
     * can drop the game's own writes.
     */
    @Inject(method = "method_6007", at = @At(value = "HEAD"))
    public void modifyWingPosition(CallbackInfo ci) {
        if (!ReplayProcessor.isReplaying() || field_6002 == null || !field_6002.field_9236 || (Object) this instanceof ReplayDragonEntity)
            return;
        field_7019 = wingProgress;
        if (!method_29504())
            wingProgress += 0.025f * Math.max(0, ReplayTimeScale.of(this));
        field_7030 = wingProgress;
    }

    /**
     * During replay the second field_7019 write in method_6007 is dropped, since
     * modifyWingPosition has already set it.
     */
    @WrapOperation(method = "method_6007", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1510;field_7019:F", ordinal = 1))
    public void redirectPrevWingProgress(class_1510 instance, float value, Operation<Void> original) {
        if (!ReplayProcessor.isReplaying())
            original.call(instance, value);
    }

    /**
     * During replay every PUTFIELD of field_7030 in method_6007 is replaced: other dragons get
     * wingProgress again, while ReplayDragonEntity instances keep the value they already had.
     */
    @WrapOperation(method = "method_6007", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1510;field_7030:F", opcode = Opcodes.PUTFIELD))
    public void redirectWingProgress(class_1510 instance, float value, Operation<Void> original) {
        if (!ReplayProcessor.isReplaying())
            original.call(instance, value);
        else if (!((Object) this instanceof ReplayDragonEntity))
            field_7030 = wingProgress;
    }

    /**
     * On worlds with field_9236 set the real method_5987 result is used. Otherwise, with a replay
     * processor present, the result is true only while it is both paused and shouldStopTick;
     * without a processor the real result is kept.
     */
    @Redirect(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_5987()Z"))
    public boolean redirectDisableAI(class_1510 instance) {
        if (field_6002 != null && field_6002.field_9236)
            return instance.method_5987();
        return PelbeBexClient.getReplayProcessor().map(replayProcessor -> replayProcessor.isPaused() && replayProcessor.shouldStopTick()).orElse(instance.method_5987());
    }

    /**
     * Outside replay, the position is saved just before the phase's method_6855 runs, so
     * flyAwayHeight measures from where the dragon stood when that tick began.
     */
    @Redirect(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1521;method_6855()V"))
    public void redirectDisableServerTick(class_1521 instance) {
        if (ReplayProcessor.isReplaying())
            return;
        serverTickPos = method_19538();
        instance.method_6855();
    }

    /**
     * Skipped entirely during replay, so method_6033 is not applied then.
     */
    @Redirect(method = "method_6830", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_6033(F)V"))
    public void redirectCrystalHealing(class_1510 instance, float health) {
        if (ReplayProcessor.isReplaying())
            return;
        // Only record the heal when the rounded-up health actually changes.
        int before = class_3532.method_15386(instance.method_6032());
        instance.method_6033(health);
        // E.g. 199.2 healed to 200.0 keeps the ceiling at 200 and records nothing, while 199.0
        // healed to 199.5 moves it from 199 to 200 and records 200.
        int after = class_3532.method_15386(instance.method_6032());
        if (after != before && !field_6002.method_8608() && PersonalPlayerTracker.isRecording())
            PersonalPlayerTracker.record(DragonHealthTimeLine.DragonHealthTimeLineFactory.INSTANCE.getBuilder().setHealth(after).build());
    }

    /**
     * During replay the phase's method_6853 runs only in phase field_7068; outside replay it
     * always runs.
     */
    @Redirect(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1521;method_6853()V"))
    public void redirectDisableClientTick(class_1521 instance) {
        if (!ReplayProcessor.isReplaying() || instance.method_6849() == class_1527.field_7068)
            instance.method_6853();
    }

    /**
     * Runs after each method_6007 call while recording; worlds where method_8608 is true get only
     * a position sample, the others get phase, nodes, target, zero data and death progress.
     */
    @Inject(method = "method_6007", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        if (!PersonalPlayerTracker.isRecording())
            return;
        if (field_6002.method_8608()) {
            recordClientPosition();
            return;
        }
        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        class_1526 manager = method_6831();
        class_1527<?> phase = manager.method_6864().method_6849();

        // A phase timeline is added only when method_6871 differs from the last recorded id.
        if (phase.method_6871() != recordedPhase) {
            recordedPhase = phase.method_6871();
            tracker.addTimeLine(DragonPhaseTimeLine.DragonPhaseTimeLineFactory.INSTANCE.getBuilder().setPhase(recordedPhase).build());
        }

        recordNodes(tracker);
        recordTarget(manager, tracker);
        recordZero(manager, tracker, phase);

        // Once field_7031 is positive, or in phase field_7068 even at 0, a death-progress sample
        // is added every tick.
        if (field_7031 > 0 || phase == class_1527.field_7068)
            tracker.addTimeLine(DragonDeathProgressTimeLine.DragonDeathProgressTimeLineFactory.INSTANCE.getBuilder().setProgress(field_7031).setPhase(phase.method_6871()).build());
    }

    @ModifyConstant(method = "method_6108", constant = @Constant(floatValue = 20f))
    public float modifyDeathSpin(float original) {
        return ReplayProcessor.isReplaying() ? 0f : original;
    }

    /**
     * Reports method_5701 as true while a replay processor exists and is paused or loading; in
     * every other case the entity's own value is returned.
     */
    @Redirect(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_5701()Z"))
    public boolean silenceWhilePaused(class_1510 instance) {
        if (PelbeBexClient.getReplayProcessor().map(processor -> processor.isPaused() || processor.isLoading()).orElse(false))
            return true;
        return instance.method_5701();
    }

    @Redirect(method = "method_6108", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_5784(Lnet/minecraft/class_1313;Lnet/minecraft/class_243;)V"))
    public void redirectDeathRise(class_1510 instance, class_1313 type, class_243 movement) {
        if (!ReplayProcessor.isReplaying())
            instance.method_5784(type, movement);
    }


    /**
     * While replaying, method_6108 is cancelled on worlds without field_9236. On the others the
     * position first steps toward field_6224, field_6245 and field_6263, then, for dragons other
     * than ReplayDragonEntity, field_7031 is taken from the active trackers.
     */
    @Inject(method = "method_6108", at = @At(value = "HEAD"), cancellable = true)
    public void syncDeathAnimation(CallbackInfo ci) {
        if (field_6002 == null || !ReplayProcessor.isReplaying())
            return;
        if (!field_6002.field_9236) {
            ci.cancel();
            return;
        }

        if (field_6210 > 0) {
            // Moves 1/field_6210 of the remaining distance per call; e.g. x 0, target 9, counter 3
            // gives 3, then 6, then 9, reaching the target as the counter hits zero.
            double newX = method_23317() + (field_6224 - method_23317()) / field_6210;
            double newY = method_23318() + (field_6245 - method_23318()) / field_6210;
            double newZ = method_23321() + (field_6263 - method_23321()) / field_6210;
            --field_6210;
            this.method_5814(newX, newY, newZ);
        }

        if ((Object) this instanceof ReplayDragonEntity)
            return;

        int progress = -1;
        // Trackers are checked in order and the first with a recorded progress or a death at most
        // 200 ticks ago wins; if none qualifies, field_7031 keeps its value.
        for (OpponentPlayerTracker tracker : PelbeBexClient.getReplayProcessor().map(ReplayProcessor::getActiveTrackers).orElse(Collections.emptyList())) {
            progress = tracker.getDragonFight().getDeathProgress(tracker.getCurrentTicks());
            if (progress >= 0) {
                // Stored one below the recorded value and floored at 0, so recorded values 0 and 1
                // both give 0.
                this.field_7031 = Math.max(0, progress - 1);
                break; // We choose first tracker if two dragons are there, might not be accurate
            }
            // Without a recorded progress, fall back to the time elapsed since the recorded death.
            int deathTick = tracker.getDragonFight().getDeathTick();
            // E.g. death at tick 500 and current tick 560 give elapsed 60 and field_7031 59; a
            // negative deathTick means no recorded death and skips to the next tracker.
            int elapsed = deathTick < 0 ? -1 : tracker.getCurrentTicks() - deathTick;
            if (elapsed >= 0 && elapsed <= 200) {
                this.field_7031 = Math.max(0, elapsed - 1);
                break;
            }
        }
    }


    /**
     * At the end of method_6108, on recording worlds where method_8608 is false, a death timeline
     * is added whenever field_7031 is 0 or 1, and a progress sample with the current phase on
     * every call.
     */
    @Inject(method = "method_6108", at = @At(value = "TAIL"))
    public void onPostDeath(CallbackInfo ci) {
        if (!PersonalPlayerTracker.isRecording())
            return;
        if (field_6002.method_8608()) {
            recordClientPosition();
            return;
        }
        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        if (field_7031 <= 1)
            tracker.addTimeLine(DragonDeathTimeLine.DragonDeathTimeLineFactory.INSTANCE.getBuilder().build());

        tracker.addTimeLine(DragonDeathProgressTimeLine.DragonDeathProgressTimeLineFactory.INSTANCE.getBuilder()
                .setProgress(field_7031)
                .setPhase(method_6831().method_6864().method_6849().method_6871())
                .build());
    }

    /**
     * Runs once, on the first call where slot 0 of field_7012 is non-null, copying each node's
     * method_22879 position in graph order.
     */
    @Unique
    private void recordNodes(PersonalPlayerTracker tracker) {
        if (nodesRecorded || this.field_7012[0] == null)
            return;
        nodesRecorded = true;

        class_2338[] nodes = new class_2338[this.field_7012.length];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = this.field_7012[i].method_22879();
        tracker.addTimeLine(DragonNodesTimeLine.DragonNodesTimeLineFactory.INSTANCE.getBuilder().setNodes(nodes).build());
    }


    /**
     * Records the spawn yaw, the first holding-pattern node the zero dragon reaches with its
     * direction, and the height at which it flies away from that node.
     */
    @Unique
    private void recordZero(class_1526 manager, PersonalPlayerTracker tracker, class_1527<?> phase) {
        // Only the entity whose method_5628 id the tracker reports as the zero dragon is followed.
        if (!tracker.isZeroDragon(method_5628()))
            return;

        if (!spawnYawSeen) {
            spawnYawSeen = true;
            spawnYaw = field_5982;
        }

        class_243 target = manager.method_6864().method_6851();

        // First stage: wait for phase field_7069 with a target over node 15, 19, 20 or 22, matched
        // by floored x and z only, then record it with the spawn yaw and the holding pattern's
        // direction.
        if (zeroNode < 0) {
            if (phase != class_1527.field_7069 || target == null)
                return;
            int node = nodeAt(target);
            if (node != 15 && node != 19 && node != 20 && node != 22)
                return;
            zeroNode = node;
            zeroTarget = target;
            boolean clockwise = ((HoldingPatternPhaseAccessor) manager.method_6865(class_1527.field_7069)).isClockwise();
            tracker.addTimeLine(DragonZeroTimeLine.DragonZeroTimeLineFactory.INSTANCE.getBuilder().setReached(spawnYaw, node, target, clockwise).build());
            return;
        }

        // Second stage: nothing happens while the target equals zeroTarget; once it differs or is
        // null, finishZero is called and the fly-away height is added only in phase field_7069.
        if (target != null && target.equals(zeroTarget))
            return;

        tracker.finishZero();
        if (phase != class_1527.field_7069)
            return;
        tracker.addTimeLine(DragonZeroTimeLine.DragonZeroTimeLineFactory.INSTANCE.getBuilder().setFlewAway(flyAwayHeight()).build());
    }

    /**
     * Height on the sphere of radius 10 around the zero target directly above or below the last
     * server tick position, or NaN when that position is outside the sphere.
     */
    @Unique
    private float flyAwayHeight() {
        if (serverTickPos.method_1025(zeroTarget) >= 100.0)
            return Float.NaN;
        double dx = serverTickPos.field_1352 - zeroTarget.field_1352;
        double dz = serverTickPos.field_1350 - zeroTarget.field_1350;
        // E.g. target (0, 70, 0) and position (6, 65, 0): rise is sqrt(100 - 36) = 8, and since 65
        // is below 70 the result is 62.
        double rise = Math.sqrt(100.0 - dx * dx - dz * dz);
        return (float) (zeroTarget.field_1351 + (serverTickPos.field_1351 < zeroTarget.field_1351 ? -rise : rise));
    }

    /**
     * Emits on the first recording tick even when the target is null, and afterwards only when the
     * target changes.
     */
    @Unique
    private void recordTarget(class_1526 manager, PersonalPlayerTracker tracker) {
        class_243 target = manager.method_6864().method_6851();
        if (targetRecorded && Objects.equals(target, recordedTarget))
            return;
        targetRecorded = true;
        recordedTarget = target;
        tracker.addTimeLine(DragonTargetTimeLine.DragonTargetTimeLineFactory.INSTANCE.getBuilder().setTarget(target).build());
    }

    /**
     * After method_6833 returns a non-null path on a recording world where method_8608 is false,
     * each path point is stored as its graph index and position, along with the current phase id.
     */
    @Inject(method = "method_6833", at = @At("RETURN"))
    private void recordPath(int from, int to, class_9 end, CallbackInfoReturnable<class_11> cir) {
        class_11 path = cir.getReturnValue();
        if (field_6002.method_8608() || path == null || !PersonalPlayerTracker.isRecording())
            return;

        int[] nodes = new int[path.method_38()];
        class_2338[] positions = new class_2338[path.method_38()];
        for (int i = 0; i < nodes.length; i++) {
            class_9 node = path.method_40(i);
            int graphIndex = graphIndexOf(node);
            // 255 marks a node that is not part of the dragon's node graph.
            nodes[i] = graphIndex < 0 ? 255 : graphIndex;
            positions[i] = node.method_22879();
        }

        PersonalPlayerTracker.record(DragonPathTimeLine.DragonPathTimeLineFactory.INSTANCE.getBuilder()
                .setPhase(method_6831().method_6864().method_6849().method_6871())
                .setNodes(nodes, positions)
                .build());
    }

    // Maps a path node back to its index in the dragon's node graph by comparing coordinates.
    @Unique
    private int graphIndexOf(class_9 node) {
        for (int i = 0; i < this.field_7012.length; i++) {
            class_9 graphNode = this.field_7012[i];
            if (graphNode != null
                    && graphNode.field_40 == node.field_40
                    && graphNode.field_39 == node.field_39
                    && graphNode.field_38 == node.field_38)
                return i;
        }
        // -1 when no graph node matches all three coordinates; recordPath stores that as 255.
        return -1;
    }


    /**
     * Returns the first graph node whose x and z equal the floored x and z of pos, ignoring
     * height, or -1; e.g. pos (12.7, 80, -3.2) looks for x 12 and z -4.
     */
    @Unique
    private int nodeAt(class_243 pos) {
        int x = class_3532.method_15357(pos.field_1352);
        int z = class_3532.method_15357(pos.field_1350);
        for (int i = 0; i < this.field_7012.length; i++) {
            class_9 graphNode = this.field_7012[i];
            if (graphNode != null && graphNode.field_40 == x && graphNode.field_38 == z)
                return i;
        }
        return -1;
    }

    /**
     * Health read at the start of method_6816 so recordHit can compare it with the value at
     * return.
     */
    @Unique
    private float healthBeforeHit;

    @Inject(method = "method_6816", at = @At("HEAD"))
    private void rememberHealthBeforeHit(class_1508 part, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        healthBeforeHit = method_6032();
    }

    @Inject(method = "method_6816", at = @At("RETURN"))
    private void recordHit(class_1508 part, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // A hit that leaves health unchanged or raises it gives dealt of 0 or less and records
        // nothing.
        if (field_6002.method_8608() || !PersonalPlayerTracker.isRecording())
            return;
        // Measure what the part actually took rather than the requested amount.
        float dealt = healthBeforeHit - method_6032();
        if (dealt <= 0f)
            return;
        // Only hits whose method_5529 is a class_1657 update the online match's max dragon damage,
        // but every positive hit is recorded.
        if (source.method_5529() instanceof class_1657)
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getLocalData().updateMaxDragonDamage(dealt));
        PersonalPlayerTracker.record(DragonDamageTimeLine.DragonDamageTimeLineFactory.INSTANCE.getBuilder()
                .setSource(DragonDamageTimeLine.Source.of(source))
                .setAmount(dealt)
                .build());
    }

    /**
     * ReplayDragonEntity instances are skipped, so replay copies never add position samples.
     */
    @Unique
    private void recordClientPosition() {
        if ((Object) this instanceof ReplayDragonEntity)
            return;
        PersonalPlayerTracker.record(DragonPositionTimeLine.DragonPositionTimeLineFactory.INSTANCE.getBuilder()
                .setPosition(ClientUtils.vec3dToVector3f(this.method_19538()))
                .setYaw(this.field_6031)
                .setPitch(this.field_5965)
                .build());
    }

    /**
     * On recording worlds where method_8608 is false, finds the spike whose method_13968 result
     * accepts the crystal position via method_1006 and records that spike's list index as a byte.
     */
    @Inject(method = "method_6828", at = @At(value = "TAIL"))
    public void onCrystalDestroyed(class_1511 crystal, class_2338 pos, class_1282 damageSource, CallbackInfo ci) {
        if (field_6002.method_8608() || !PersonalPlayerTracker.isRecording())
            return;
        byte index = -1;
        // The cast to class_3218 holds here because only worlds where method_8608 is false get
        // past the first check.
        List<class_3310.class_3181> spikes = class_3310.method_14506((class_3218) field_6002);
        for (int i = 0; i < spikes.size(); i++) {
            class_3310.class_3181 spike = spikes.get(i);
            if (spike.method_13968().method_1006(crystal.method_19538())) {
                index = (byte) i;
                break;
            }
        }
        // A crystal matching no spike records nothing.
        if (index == -1)
            return;
        PersonalPlayerTracker.record(CrystalDestroyTimeLine.CrystalDestroyTimeLineFactory.INSTANCE.getBuilder()
                .setDestroyIndex(index)
                .build());
    }

}

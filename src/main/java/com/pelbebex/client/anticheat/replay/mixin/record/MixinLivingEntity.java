/*
 * Hooks three methods of the living-entity class to feed the recording. A HEAD hook on method_6040
 * sets PlayerUseTimeLine's finished flag for a class_3222. A TAIL hook on method_5773 records each
 * in-range entity other than players and class_1510 the first time it is seen, then samples its
 * position through a per-entity PositionRecorder. A HEAD hook on method_6078 records a death
 * removal, but only for entities whose UUID the tracker already maps.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.LivingEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PositionRecorder;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the recorded player's finished item uses, which its next use record carries. Records the
 * mobs that come into range under their replay id, samples their moves while they stay there, and
 * records their deaths.
 */
@Mixin(class_1309.class)
public abstract class MixinLivingEntity {

    @Unique
    private final PositionRecorder positionRecorder = new PositionRecorder();

    @Inject(method = "method_6040", at = @At("HEAD"))
    private void markFinishedUse(CallbackInfo ci) {
        // This only sets the flag; the next PlayerUseTimeLine built with consumeFinished picks it
        // up.
        if ((Object) this instanceof class_3222 && PersonalPlayerTracker.isRecording()) PlayerUseTimeLine.markFinished();
    }

    /**
     * The dragon is recorded by its fight, players by their own records.
     */
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void recordInRange(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // Skips players and class_1510 entirely, and the isEmpty check keeps the get(0) below from
        // failing.
        if (!PersonalPlayerTracker.isRecording() || self.field_6002.field_9236 || self instanceof class_1657 || self instanceof class_1510 || self.field_6002.method_18456().isEmpty()) return;
        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        if (!tracker.isInRange(self.field_6002.method_18456().get(0), self)) return;
        // The null lookup makes the spawn entry appear once per UUID per recording. After that,
        // later ticks go straight to position sampling, even when the entity leaves range and
        // comes back.
        if (tracker.getReplayEntityId(self.method_5667()) == null) {
            tracker.rememberReplayEntityId(self.method_5667(), ((ReplayEntityIdentity) self).ranked$getReplayEntityId());
            PersonalPlayerTracker.record(LivingEntityTimeLine.LivingEntityTimeLineFactory.INSTANCE.getFromEntity(self).build());
        }
        // Runs on every in-range tick, including the first, right after the spawn entry.
        positionRecorder.track(tracker, self);
    }

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void recordDeath(class_1282 source, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!PersonalPlayerTracker.isRecording() || self.field_6002.field_9236) return;
        // The UUID map doubles as the set of entities the replay knows, so an entity never
        // recorded in range produces no death entry.
        Integer replayId = PersonalPlayerTracker.recording().getReplayEntityId(self.method_5667());
        if (replayId == null) return;
        PersonalPlayerTracker.record(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(self.field_6002.method_8597()))
                .setEntityId(replayId)
                .setDeath(true)
                .build());
    }
}

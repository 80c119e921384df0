/*
 * Adds replay-recording hooks to every entity while PersonalPlayerTracker records: pose changes of
 * class_1657 entities that have a server, removals through method_5650 or method_30076, and
 * positions received through method_5759. It also implements ReplayEntityIdentity, so an entity
 * can carry an adopted replay id that replaces its method_5628 id in recorded removals.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPoseTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class MixinEntity implements ReplayEntityIdentity {

    @Shadow
    public class_1937 field_6002;

    @Shadow
    @Nullable
    public abstract MinecraftServer method_5682();

    @Shadow
    public abstract UUID method_5667();

    @Shadow
    public abstract int method_5628();

    @Shadow public float field_5965;

    @Shadow public float field_6031;

    @Shadow public abstract class_2338 method_24515();

    @Shadow public abstract class_4050 method_18376();

    /**
     * Runs before method_18380 applies the pose, so method_18376 still returns the old one and an
     * unchanged pose records nothing; the pose is stored as its ordinal byte.
     */
    @Inject(method = "method_18380", at = @At("HEAD"))
    public void onSetPose(class_4050 entityPose, CallbackInfo ci) {
        if (this.method_18376() == entityPose)
            return;
        if (PersonalPlayerTracker.isRecording() && (Object) this instanceof class_1657 && this.method_5682() != null) {
            PersonalPlayerTracker.record(PlayerPoseTimeLine.PlayerPoseTimeLineFactory.INSTANCE.getBuilder()
                    .setPose((byte)entityPose.ordinal())
                    .build()
            );
        }
    }

    @Inject(method = "method_5650", at = @At("HEAD"))
    public void onRemove(CallbackInfo ci) {
        recordRemoval();
    }

    @Inject(method = "method_30076", at = @At("HEAD"))
    private void onDimensionChangeRemove(CallbackInfo ci) {
        recordRemoval();
    }

    /**
     * The client was told where the entity is; the recorder keeps it for the entity's next sample.
     */
    @Inject(method = "method_5759", at = @At("HEAD"))
    private void onPositionReceived(double x, double y, double z, float yaw, float pitch, int steps, boolean interpolate, CallbackInfo ci) {
        if (PersonalPlayerTracker.isRecording())
            PersonalPlayerTracker.recording().getClientEntities().onPositionReceived((class_1297) (Object) this, x, y, z, yaw, pitch, false);
    }

    /**
     * Until ranked$adoptReplayEntityId is called the replay id is the entity's own method_5628 id;
     * after that the adopted id is returned.
     */
    @Unique private boolean hasAdoptedReplayId = false;
    @Unique private int adoptedReplayId;

    @Override
    public int ranked$getReplayEntityId() {
        return this.hasAdoptedReplayId ? this.adoptedReplayId : this.method_5628();
    }

    @Override
    public void ranked$adoptReplayEntityId(int replayEntityId) {
        this.adoptedReplayId = replayEntityId;
        this.hasAdoptedReplayId = true;
    }

    @Unique
    private void recordRemoval() {
        // Nothing happens on a null world or on worlds with field_9236 set.
        if (!PersonalPlayerTracker.isRecording() || field_6002 == null || field_6002.field_9236)
            return;

        // Checked before forgetReplayEntityId clears the UUID mapping, because afterwards the item
        // would no longer look recorded.
        boolean recordedItem = (Object) this instanceof class_1542 && PersonalPlayerTracker.recording().getReplayEntityId(this.method_5667()) != null;
        PersonalPlayerTracker.recording().forgetReplayEntityId(this.method_5667());
        PersonalPlayerTracker.recording().getClientEntities().untrack(this.method_5628());
        // The tracker's id and client-entity state is cleared even when no players exist; the
        // first entry of method_18456 is then the reference for the range check.
        if (field_6002.method_18456().isEmpty())
            return;
        class_1657 player = field_6002.method_18456().get(0);

        if (this.method_5682() == null || player == null)
            return;

        // Projectiles with field_6012 of at least 1 and recorded items skip the range check, while
        // class_1657 entities never get a removal timeline here.
        boolean recordedProjectile = this instanceof ReplayProjectile && ((class_1297)(Object)this).field_6012 >= 1;
        if (!recordedProjectile && !recordedItem && !PersonalPlayerTracker.recording().isInRange(player, (class_1297)(Object)this))
            return;

        if ((Object) this instanceof class_1657)
            return;

        PersonalPlayerTracker.record(EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(field_6002.method_8597()))
                .setEntityId(this.ranked$getReplayEntityId())
                .setDeath(false)
                .build());
    }

}

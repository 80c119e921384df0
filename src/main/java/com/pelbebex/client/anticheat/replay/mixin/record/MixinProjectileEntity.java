/*
 * Adds replay recording and playback behavior to class_1676 entities through SpongePowered Mixin
 * injections and the ReplayProjectile interface. While PersonalPlayerTracker is recording on a
 * world where method_8608 is false, onTick writes a ProjectileEntityTimeLine for a new entity when
 * field_6012 equals 1, picking the builder from PROJECTILE_TIMELINE by entity type. If the tracker
 * already stored a replay id for the entity's method_5667 value, onTick reuses that id instead.
 * ranked$recordFlight and ranked$recordUnload then add position, hung-state and final-position
 * timelines, using the per-entity hung flag so that a mob-state entry is written only when the
 * state changes. During replay, onCollisionForRemove replaces collision handling with a sound from
 * PROJECTILE_SOUNDS followed by removal.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.MobStateTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ProjectileEntityTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PositionRecorder;
import com.pelbebex.client.utils.ClientUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1668;
import net.minecraft.class_1676;
import net.minecraft.class_1684;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1676.class)
public abstract class MixinProjectileEntity extends class_1297 implements ReplayProjectile {

    /**
     * Read and written only through the ranked$ accessors at the end; nothing in this class
     * changes its behavior based on it.
     */
    @Unique
    private boolean followsRecord = false;
    /**
     * Last hung state written as a timeline; because it starts false, the first non-hung call
     * records nothing and the first hung call does.
     */
    @Unique
    private boolean hung = false;
    /**
     * One recorder per entity, fed by ranked$recordFlight on each call that passes its guard.
     */
    @Unique
    private final PositionRecorder positionRecorder = new PositionRecorder();

    public MixinProjectileEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    // While replaying, a collision only plays the impact sound and removes the projectile
    @SuppressWarnings("unused")
    @Inject(method = "method_7488", at = @At("HEAD"), cancellable = true)
    public void onCollisionForRemove(class_239 hitResult, CallbackInfo ci) {
        // Other hit results, and every hit when not replaying, fall through to the normal
        // method_7488 body.
        if(ReplayProcessor.isReplaying() && hitResult.method_17783() != class_239.class_240.field_1333) {
            // Null here means either the type has no entry or it maps to null, as several types in
            // PROJECTILE_SOUNDS do; both cases skip the sound but still remove the entity.
            Function<Boolean, class_3414> targetSound = PROJECTILE_SOUNDS.get(this.method_5864());
            if (targetSound != null) {
                // The Boolean is true only when the hit type is field_1331, so for example
                // field_6127 plays field_15213 on such a hit and field_15104 on any other.
                this.method_5783(targetSound.apply(hitResult.method_17783() == class_239.class_240.field_1331), 1f, 1f);
            }
            this.method_5650();
            // Cancelling at HEAD stops the rest of method_7488, so a replayed projectile has no
            // collision effect beyond this sound and removal.
            ci.cancel();
        }
    }

    /**
     * The double-brace initializer builds an anonymous HashMap subclass filled once at class load;
     * types not listed here fall back in onTick to SoundPlayType.EMPTY.
     */
    @Unique
    private static final Map<class_1299<?>, Function<class_1676, ProjectileEntityTimeLine>> PROJECTILE_TIMELINE = new HashMap<class_1299<?>, Function<class_1676, ProjectileEntityTimeLine>>()
    {{
        // The class_1668 entries also copy field_7601, field_7600 and field_7599 into setVelocity,
        // and their cast throws ClassCastException if the entity is not a class_1668.
        put(class_1299.field_6066, entity -> {
            class_1668 fireballEntity = (class_1668) entity;
            ProjectileEntityTimeLine.ProjectileEntityTimeLineBuilder builder = ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.GHAST_FIREBALL);
            return builder.setVelocity(fireballEntity.field_7601, fireballEntity.field_7600, fireballEntity.field_7599).build();
        });
        put(class_1299.field_6049, entity -> {
            class_1668 fireballEntity = (class_1668) entity;
            ProjectileEntityTimeLine.ProjectileEntityTimeLineBuilder builder = ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.BLAZE_FIREBALL);
            return builder.setVelocity(fireballEntity.field_7601, fireballEntity.field_7600, fireballEntity.field_7599).build();
        });
        put(class_1299.field_6127, entity -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.ENTITY_TRIDENT).build());
        put(class_1299.field_6100, entity -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.SHULKER_BULLET).build());
        put(class_1299.field_6129, entity -> {
            class_1668 fireballEntity = (class_1668) entity;
            ProjectileEntityTimeLine.ProjectileEntityTimeLineBuilder builder = ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.DRAGON_FIREBALL);
            return builder.setVelocity(fireballEntity.field_7601, fireballEntity.field_7600, fireballEntity.field_7599).build();
        });
        put(class_1299.field_6130, entity -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.WITHER_SKULL).build());
        put(class_1299.field_6122, entity -> {
            // The crossbow sound is chosen only if method_24921 is non-null and one of its
            // method_5877 stacks holds field_8399; a null owner or no match gives SHOOT_ARROW.
            if(entity.method_24921() != null) {
                for (class_1799 itemStack : entity.method_24921().method_5877()) {
                    if (itemStack.method_7909() == class_1802.field_8399) {
                        return ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.ENTITY_SHOT_CROSSBOW).build();
                    }
                }
            }
            return ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.SHOOT_ARROW).build();
        });
        put(class_1299.field_6068, entity -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.SHOOT_SNOWBALL).build());
        put(class_1299.field_6133, entity -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.FIREWORK_FIRE).build());
        put(class_1299.field_6082, entity -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.PLAYER_PEARL_THROW).build());
        put(class_1299.field_6045, entity -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(entity, ProjectileEntityTimeLine.SoundPlayType.ENTITY_POTION_THROW).build());
    }};

    /**
     * Explicit null values keep the key set equal to PROJECTILE_TIMELINE, and get returns null for
     * them just as it does for absent keys.
     */
    @Unique
    private static final Map<class_1299<?>, Function<Boolean, class_3414>> PROJECTILE_SOUNDS = new HashMap<class_1299<?>, Function<Boolean, class_3414>>()
    {{
        put(class_1299.field_6066, null);
        put(class_1299.field_6049, null);
        put(class_1299.field_6127, hit -> hit ? class_3417.field_15213 : class_3417.field_15104);
        put(class_1299.field_6100, hit -> hit ? class_3417.field_14895 : class_3417.field_14977);
        // Some functions ignore the Boolean and return the same sound for every hit type.
        put(class_1299.field_6129, hit -> class_3417.field_14803);
        put(class_1299.field_6130, null);
        put(class_1299.field_6122, hit -> class_3417.field_15151);
        put(class_1299.field_6068, null);
        put(class_1299.field_6133, null);
        put(class_1299.field_6082, null);
        put(class_1299.field_6045, hit -> class_3417.field_14839);
    }};

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        // The field_6012 == 1 test limits registration to the tick on which that counter equals 1,
        // so later ticks do not record the entity again.
        if(PersonalPlayerTracker.isRecording() && !this.field_6002.method_8608() && this.field_6012 == 1) {
            PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
            // A non-null id means the tracker already mapped this method_5667 value, so the entity
            // takes over that replay id and only a non-hung mob state is written, with no second
            // spawn timeline.
            Integer reloadedId = tracker.getReplayEntityId(this.method_5667());
            if (reloadedId != null) {
                ((ReplayEntityIdentity) this).ranked$adoptReplayEntityId(reloadedId);
                recordHungState(tracker, false);
                return;
            }
            // The mapping is stored here so that a later entity with the same method_5667 value
            // takes the reuse branch above.
            tracker.rememberReplayEntityId(this.method_5667(), this.method_5628());
            // The cast through Object is needed because the mixin class does not extend class_1676
            // at compile time.
            PersonalPlayerTracker.record(PROJECTILE_TIMELINE.getOrDefault(this.method_5864(), targetEntity ->
                    ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(targetEntity, ProjectileEntityTimeLine.SoundPlayType.EMPTY).build()).apply((class_1676) (Object) this));
        }
    }

    @Override
    public void ranked$recordFlight(boolean ticking) {
        // Skips all work when not recording, when field_9236 is set on the world, or while
        // field_6012 is below 1, before onTick can have registered the entity.
        if (!PersonalPlayerTracker.isRecording() || this.field_6002.field_9236 || this.field_6012 < 1) {
            return;
        }

        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        // Position is tracked on every qualifying call, whether or not the hung state changes.
        this.positionRecorder.track(tracker, this);

        // For example, ticking false with field_5988 false gives hung, while ticking false with
        // field_5988 true gives not hung.
        boolean hung = !ticking && !this.field_5988;
        // The client-entity table is updated on every call, whereas the mob-state timeline below
        // is written only when the cached flag changes.
        tracker.getClientEntities().setHung(this.method_5628(), hung);
        if (hung == this.hung) {
            return;
        }
        this.hung = hung;
        recordHungState(tracker, hung);
    }

    @Override
    public void ranked$recordUnload() {
        // Also exits when field_5988 is true, so such an entity gets no hung entry, no untrack and
        // no final position.
        if (!PersonalPlayerTracker.isRecording() || this.field_6002.field_9236 || this.field_6012 < 1 || this.field_5988)
            return;

        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        // Writes a hung entry before untracking unless one was already written, so the last mob
        // state recorded for the entity is hung.
        if (!this.hung) {
            this.hung = true;
            recordHungState(tracker, true);
        }
        tracker.getClientEntities().untrack(this.method_5628());

        // The final EntityMovePosTimeLine stores the current method_19538 position as a Vector3f,
        // under the replay id that onTick assigned or adopted.
        tracker.addTimeLine(EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setPosition(ClientUtils.vec3dToVector3f(this.method_19538()))
                .setEntityId(((ReplayEntityIdentity) this).ranked$getReplayEntityId())
                .build());
    }

    // Only thrown entities record their hung state as a mob state
    @Unique
    private void recordHungState(PersonalPlayerTracker tracker, boolean hung) {
        // Other class_1676 entities return here, so their cached hung flag still changes but no
        // timeline is added.
        if (!((Object) this instanceof class_1684)) return;
        // A hung entity is recorded with state 2, and any other with Integer.MIN_VALUE.
        tracker.addTimeLine(MobStateTimeLine.MobStateTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setEntityId(((ReplayEntityIdentity) this).ranked$getReplayEntityId())
                .setState(hung ? 2 : Integer.MIN_VALUE)
                .build());
    }

    @Override
    public boolean ranked$followsRecord() {
        return this.followsRecord;
    }

    @Override
    public void ranked$setFollowsRecord(boolean followsRecord) {
        this.followsRecord = followsRecord;
    }
}

/*
 * Wraps every world sound call inside method_7324 so that an attack is recorded from the sounds it
 * plays. The call always goes through first. Then, for a class_3222 while recording, a field_14999
 * sound sets knockbackHeard. A sound found in ATTACK_SOUNDS records an EntityDamageTimeLine for
 * the target, carrying the attacker's replay id, the sound's kind and the flag, and the flag is
 * then cleared. The flag lives on the player instance, linking one knockback sound to the next
 * mapped sound that player plays.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Records the player's hits from the sounds its attack makes: the knockback sound first when it
 * knocks back, then the one of its kind.
 */
@Mixin(class_1657.class)
public abstract class MixinPlayerEntity {
    @Unique
    private static final Map<class_3414, EntityDamageTimeLine.AttackSound> ATTACK_SOUNDS = Map.of(class_3417.field_14706, EntityDamageTimeLine.AttackSound.SWEEP,
            class_3417.field_15016, EntityDamageTimeLine.AttackSound.CRITICAL, class_3417.field_14840, EntityDamageTimeLine.AttackSound.STRONG,
            class_3417.field_14625, EntityDamageTimeLine.AttackSound.WEAK);

    @Unique
    private boolean knockbackHeard;

    @WrapOperation(method = "method_7324", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8465(Lnet/minecraft/class_1657;DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FF)V"))
    private void recordHit(class_1937 world, class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, Operation<Void> original, @Local(argsOnly = true) class_1297 target) {
        // Runs before any check, so the game's sound still plays whether or not recording is on.
        original.call(world, except, x, y, z, sound, category, volume, pitch);
        if (!((Object) this instanceof class_3222) || !PersonalPlayerTracker.isRecording()) return;
        // The knockback sound records nothing by itself and only flags the next hit. For example,
        // field_14999 followed by field_15016 gives one CRITICAL entry with knockback true.
        if (sound == class_3417.field_14999) {
            knockbackHeard = true;
            return;
        }
        EntityDamageTimeLine.AttackSound kind = ATTACK_SOUNDS.get(sound);
        // An unmapped sound returns before the flag is cleared, so the flag carries over to the
        // next mapped sound.
        if (kind == null) return;
        PersonalPlayerTracker.record(EntityDamageTimeLine.EntityDamageTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(world.method_8597()))
                .setEntityId(((ReplayEntityIdentity) target).ranked$getReplayEntityId())
                .setAttack(((ReplayEntityIdentity) this).ranked$getReplayEntityId(), kind, knockbackHeard)
                .build());
        // The flag is cleared only after a recorded hit, so one knockback sound affects exactly
        // one entry.
        knockbackHeard = false;
    }
}

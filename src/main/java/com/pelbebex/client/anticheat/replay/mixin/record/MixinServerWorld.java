/*
 * Lets each ReplayProjectile know, on each pass, whether the world ticked it. The method_18762
 * hook reports true after a tick, and the wrapped method_8393 check inside method_18765 reports
 * false when it fails. The method_18772 hook reports an unload. Playback adds its entities through
 * this world's own method_8649.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;
import com.pelbebex.client.anticheat.replay.extension.WorldEntityAddable;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells projectiles whether the world ticked them, so a hanging one is recorded, and when they
 * are unloaded; lets playback add entities.
 */
@Mixin(class_3218.class)
public abstract class MixinServerWorld implements WorldEntityAddable {

    /**
     * Placed at the tail, so a flight is marked as ticked only after the entity's own tick has run
     * to the end.
     */
    @Inject(method = "method_18762", at = @At("TAIL"))
    private void recordTickedFlight(class_1297 entity, CallbackInfo ci) {
        if (entity instanceof ReplayProjectile projectile) projectile.ranked$recordFlight(true);
    }

    /**
     * An entity outside the loaded chunks is not ticked.
     */
    @WrapOperation(method = "method_18765", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8393(II)Z"))
    private boolean recordHungFlight(class_3218 world, int chunkX, int chunkZ, Operation<Boolean> original, @Local class_1297 entity) {
        boolean ticking = original.call(world, chunkX, chunkZ);
        // The original result is returned unchanged, so the world still skips the entity as it
        // would have; only the projectile's record learns of the skip.
        if (!ticking && entity instanceof ReplayProjectile projectile) projectile.ranked$recordFlight(false);
        return ticking;
    }

    @Inject(method = "method_18772", at = @At("HEAD"))
    private void recordUnload(class_1297 entity, CallbackInfo ci) {
        if (entity instanceof ReplayProjectile projectile) projectile.ranked$recordUnload();
    }

    @Override
    public void ranked$spawnEntityInReplay(class_1297 entity) {
        ((class_3218) (Object) this).method_8649(entity);
    }
}

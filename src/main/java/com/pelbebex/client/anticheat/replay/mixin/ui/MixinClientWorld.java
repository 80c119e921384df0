/*
 * Sends every block change that reaches the client world's method_8413 to ReplayXray, with the old
 * and new states.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.overlay.ReplayXray;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells the x-ray of the blocks that change in the client's world.
 */
@Mixin(class_638.class)
public abstract class MixinClientWorld {
    /**
     * Injected at HEAD, so the x-ray is told before the method's own body runs, even if that body
     * returns early.
     */
    @Inject(method = "method_8413", at = @At("HEAD"))
    private void markChangedBlock(class_2338 pos, class_2680 oldState, class_2680 newState, int flags, CallbackInfo ci) {
        ReplayXray.onBlockChanged(pos, oldState, newState);
    }
}

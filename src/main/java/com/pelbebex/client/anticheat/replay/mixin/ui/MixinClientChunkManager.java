/*
 * Passes the client's chunk changes on to ReplayXray. After method_16020 returns, the new chunk's
 * method_12004 coordinates are sent, and before method_2859 runs, the coordinates being unloaded
 * are sent.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.overlay.ReplayXray;

import net.minecraft.class_2818;
import net.minecraft.class_631;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells the x-ray of the chunks the client loads and unloads.
 */
@Mixin(class_631.class)
public abstract class MixinClientChunkManager {
    @Inject(method = "method_16020", at = @At("RETURN"))
    private void markLoadedChunk(CallbackInfoReturnable<class_2818> cir) {
        // The hook sees every return, null ones too, and skips those, so the x-ray is only told of
        // chunks that exist.
        if (cir.getReturnValue() != null) {
            ReplayXray.onChunkLoaded(cir.getReturnValue().method_12004().field_9181, cir.getReturnValue().method_12004().field_9180);
        }
    }

    @Inject(method = "method_2859", at = @At("HEAD"))
    private void forgetUnloadedChunk(int x, int z, CallbackInfo ci) {
        ReplayXray.onChunkUnloaded(x, z);
    }
}

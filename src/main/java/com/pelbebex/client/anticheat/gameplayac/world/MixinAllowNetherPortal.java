/*
 * Increments GameplayAntiCheat.allowedPortalCreations at the start of class_2423.class_2424's
 * method_10363 and decrements it at its return, so MixinRevertIllegalPortals keeps portal blocks
 * placed in between.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_2423;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2423.class_2424.class)
public class MixinAllowNetherPortal {
    @Inject(method = "method_10363", at = @At("HEAD"))
    private void allowPortalStart(CallbackInfo ci) {
        GameplayAntiCheat.allowedPortalCreations++;
    }
    @Inject(method = "method_10363", at = @At("RETURN"))
    private void allowPortalEnd(CallbackInfo ci) {
        // Clamping at zero keeps the counter from going negative.
        GameplayAntiCheat.allowedPortalCreations = Math.max(0, GameplayAntiCheat.allowedPortalCreations - 1);
    }
}

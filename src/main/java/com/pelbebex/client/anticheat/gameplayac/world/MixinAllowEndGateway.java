/*
 * Adds one to GameplayAntiCheat.allowedPortalCreations at the start of class_2643's method_11422
 * and removes one at its return. This lets MixinRevertIllegalPortals leave portal blocks placed
 * during that call.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_2643;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2643.class)
public class MixinAllowEndGateway {
    @Inject(method = "method_11422", at = @At("HEAD"))
    private void allowPortalStart(class_3218 world, CallbackInfo ci) {
        GameplayAntiCheat.allowedPortalCreations++;
    }
    @Inject(method = "method_11422", at = @At("RETURN"))
    private void allowPortalEnd(class_3218 world, CallbackInfo ci) {
        // The decrement is floored at zero, so the counter never drops below zero even if the
        // increments and decrements do not match.
        GameplayAntiCheat.allowedPortalCreations = Math.max(0, GameplayAntiCheat.allowedPortalCreations - 1);
    }
}

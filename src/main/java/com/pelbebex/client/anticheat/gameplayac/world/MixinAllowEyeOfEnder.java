/*
 * Holds GameplayAntiCheat.allowedPortalCreations one higher while class_1777's method_7884 runs,
 * so portal blocks it places are not reverted by MixinRevertIllegalPortals.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_1269;
import net.minecraft.class_1777;
import net.minecraft.class_1838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1777.class)
public class MixinAllowEyeOfEnder {
    @Inject(method = "method_7884", at = @At("HEAD"))
    private void allowPortalStart(class_1838 context, CallbackInfoReturnable<class_1269> ci) {
        GameplayAntiCheat.allowedPortalCreations++;
    }
    @Inject(method = "method_7884", at = @At("RETURN"))
    private void allowPortalEnd(class_1838 context, CallbackInfoReturnable<class_1269> ci) {
        // The result in ci is neither read nor changed; only the counter moves, and it is clamped
        // at zero.
        GameplayAntiCheat.allowedPortalCreations = Math.max(0, GameplayAntiCheat.allowedPortalCreations - 1);
    }
}

/*
 * Keeps GameplayAntiCheat.allowedPortalCreations raised by one while class_1946's method_8654 runs
 * for an entity. Portal blocks it places during that call then pass MixinRevertIllegalPortals.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_1297;
import net.minecraft.class_1946;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1946.class)
public class MixinAllowPortalForcer {
    @Inject(method = "method_8654", at = @At("HEAD"))
    private void allowPortalStart(class_1297 entity, CallbackInfoReturnable<Boolean> ci) {
        GameplayAntiCheat.allowedPortalCreations++;
    }

    @Inject(method = "method_8654", at = @At("RETURN"))
    private void allowPortalEnd(class_1297 entity, CallbackInfoReturnable<Boolean> ci) {
        // The Boolean result in ci is left as it is; the counter is decremented and floored at
        // zero.
        GameplayAntiCheat.allowedPortalCreations = Math.max(0, GameplayAntiCheat.allowedPortalCreations - 1);
    }
}

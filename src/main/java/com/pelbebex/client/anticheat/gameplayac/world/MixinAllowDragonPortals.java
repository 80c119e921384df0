/*
 * Raises GameplayAntiCheat.allowedPortalCreations while class_2881's method_12518 or method_12516
 * runs: it adds one at each method's start and removes one at its return. While the counter is
 * above zero, MixinRevertIllegalPortals leaves new portal blocks in place, so blocks placed inside
 * these two methods are kept.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_2338;
import net.minecraft.class_2881;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2881.class)
public class MixinAllowDragonPortals {
    @Inject(method = "method_12518", at = @At("HEAD"))
    private void allowEndPortalStart(boolean previouslyKilled, CallbackInfo ci) {
        GameplayAntiCheat.allowedPortalCreations++;
    }
    @Inject(method = "method_12518", at = @At("RETURN"))
    private void allowEndPortalEnd(boolean previouslyKilled, CallbackInfo ci) {
        // The decrement is clamped at zero so the counter cannot go negative. Nested calls stay
        // balanced because each entry adds one and each return removes one.
        GameplayAntiCheat.allowedPortalCreations = Math.max(0, GameplayAntiCheat.allowedPortalCreations - 1);
    }

    @Inject(method = "method_12516", at = @At("HEAD"))
    private void allowGatewayStart(class_2338 pos, CallbackInfo ci) {
        GameplayAntiCheat.allowedPortalCreations++;
    }
    @Inject(method = "method_12516", at = @At("RETURN"))
    private void allowGatewayEnd(class_2338 pos, CallbackInfo ci) {
        // This undoes the increment from allowGatewayStart in the same way as the pair above.
        GameplayAntiCheat.allowedPortalCreations = Math.max(0, GameplayAntiCheat.allowedPortalCreations - 1);
    }
}

/*
 * Cancels MinecraftServer's method_3776 when the requested class_1267 is field_5801 and either the
 * anti-cheat is active or the current weekly race is playing.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.pelbebex.client.info.race.WeeklyRace;

import net.minecraft.class_1267;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class MixinBlockPeaceful {
    @Inject(method = "method_3776", at = @At("HEAD"), cancellable = true)
    public void cancelPeaceful(class_1267 difficulty, boolean forced, CallbackInfo ci) {
        // Any other difficulty passes through. So does field_5801 when the anti-cheat is off and
        // there is no current race, or the race is not playing.
        if (difficulty == class_1267.field_5801 && (GameplayAntiCheat.isActive() || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false))) {
            ci.cancel();
        }
    }
}

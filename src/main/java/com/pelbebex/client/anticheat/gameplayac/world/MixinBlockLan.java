/*
 * Makes class_1132's method_3763 return false without running its body whenever the anti-cheat is
 * active or the current weekly race is running.
 */
package com.pelbebex.client.anticheat.gameplayac.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.pelbebex.client.info.race.WeeklyRace;

import net.minecraft.class_1132;
import net.minecraft.class_1934;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1132.class)
public class MixinBlockLan {
    @Inject(method = "method_3763", at = @At("HEAD"), cancellable = true)
    public void tryOpenToLan(class_1934 gameMode, boolean allowCommands, int port, CallbackInfoReturnable<Boolean> cir) {
        if (GameplayAntiCheat.isActive() || PelbeBexClient.getCurrentRace().map(WeeklyRace::isRunning).orElse(false)) {
            // Setting a return value on a cancellable injection cancels the call. When neither
            // condition holds, the method runs as normal.
            cir.setReturnValue(false);
        }
    }
}

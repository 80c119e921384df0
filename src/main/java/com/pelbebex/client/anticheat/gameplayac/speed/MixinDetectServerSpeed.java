/*
 * Counts how often MinecraftServer's method_3748 runs and compares that with the 50 ms intervals
 * of System.nanoTime elapsed since counting began. It logs one GAME_SPEED flag when the count runs
 * more than 300 ahead. While the anti-cheat is inactive, the window start and the flag reset, so
 * counting restarts on the next active call.
 */
package com.pelbebex.client.anticheat.gameplayac.speed;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class MixinDetectServerSpeed {
    @Unique
    private long speedCheckStart = 0;
    @Unique
    private long speedCheckTicks = 0;
    @Unique
    private boolean speedFlagged = false;

    @Inject(method = "method_3748", at = @At("HEAD"))
    private void detectGameSpeed(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        if (!GameplayAntiCheat.isActive()) {
            speedCheckStart = 0;
            speedFlagged = false;
            return;
        }

        long now = System.nanoTime();
        // A zero start opens a new window, and only here is the call count set back to zero.
        if (speedCheckStart == 0) {
            speedCheckStart = now;
            speedCheckTicks = 0;
        }
        speedCheckTicks++;

        // After 60 s, 1200 intervals are expected, so 1501 or more calls in that time are needed
        // to flag.
        long expectedTicks = (now - speedCheckStart) / 50_000_000L;
        if (!speedFlagged && speedCheckTicks - expectedTicks > 300) {
            speedFlagged = true;
            GameplayAntiCheat.log(GameplayAntiCheat.Flag.GAME_SPEED,
                    "server_speed {} ticks in {}s", speedCheckTicks, (now - speedCheckStart) / 1_000_000_000L);
        }
    }
}

/*
 * Counts how often class_310's method_1574 runs and compares that with how many 50 ms intervals of
 * System.nanoTime have passed since counting began. It logs one GAME_SPEED flag when the count
 * gets more than 60 ahead. Whenever GameplayAntiCheat is inactive, the window start and the flag
 * are reset, so a new window opens on the next active call.
 */
package com.pelbebex.client.anticheat.gameplayac.speed;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MixinDetectClientSpeed {
    @Unique
    private long speedCheckStart = 0;
    @Unique
    private long speedCheckTicks = 0;
    @Unique
    private boolean speedFlagged = false;

    @Inject(method = "method_1574", at = @At("HEAD"))
    private void detectGameSpeed(CallbackInfo ci) {
        if (!GameplayAntiCheat.isActive()) {
            speedCheckStart = 0;
            speedFlagged = false;
            return;
        }

        long now = System.nanoTime();
        // Zero means no window is open. The call count is reset only here, when a window opens.
        if (speedCheckStart == 0) {
            speedCheckStart = now;
            speedCheckTicks = 0;
        }
        speedCheckTicks++;

        // After 10 s, 200 intervals are expected, so the check needs 261 or more calls in that
        // time to flag.
        long expectedTicks = (now - speedCheckStart) / 50_000_000L;
        if (!speedFlagged && speedCheckTicks - expectedTicks > 60) {
            speedFlagged = true;
            GameplayAntiCheat.log(GameplayAntiCheat.Flag.GAME_SPEED,
                    "client_speed {} ticks in {}s", speedCheckTicks, (now - speedCheckStart) / 1_000_000_000L);
        }
    }
}

/*
 * Times each break at one position, from a field_12968 action to a field_12973 action sent to
 * class_3225's method_14263, against the time implied by the block's method_26165 value.
 * Milliseconds finished early build up in speedBalance, which decays on breaks that are not early
 * enough. The first time the balance passes 1000, one GAME_SPEED flag is logged.
 */
package com.pelbebex.client.anticheat.gameplayac.speed;

import com.pelbebex.client.anticheat.GameplayAntiCheat;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2846;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3225.class)
public class MixinDetectFastBreak {
    @Shadow
    public class_3218 field_14007;

    @Shadow
    public class_3222 field_14008;

    @Unique
    private class_2338 breakStartPos = null;

    @Unique
    private long breakStartTime = 0;

    @Unique
    private float breakStartDelta = 0;

    @Unique
    private double speedBalance = 0;

    @Unique
    private boolean speedFlagged = false;

    @Inject(method = "method_14263", at = @At("HEAD"))
    private void detectFastBreak(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int worldHeight, CallbackInfo ci) {
        // Calls where method_7337() is true, or where the anti-cheat is inactive, neither start
        // nor finish a measurement.
        if (field_14008.method_7337() || !GameplayAntiCheat.isActive()) {
            return;
        }

        if (action == class_2846.class_2847.field_12968) {
            breakStartPos = pos.method_10062();
            breakStartTime = System.nanoTime();
            breakStartDelta = field_14007.method_8320(pos).method_26165(field_14008, field_14007, pos);
        } else if (action == class_2846.class_2847.field_12973 && pos.equals(breakStartPos)) {
            // The start is cleared before the checks below, so each start is matched by at most
            // one finish.
            breakStartPos = null;

            class_2680 state = field_14007.method_8320(pos);
            // The larger of the deltas from the start and the finish is used, which gives the
            // shorter expected time.
            float delta = Math.max(breakStartDelta, state.method_26165(field_14008, field_14007, pos));
            // Deltas of 0 or less, or of 1 or more, end the check here; the start has already been
            // consumed.
            if (delta <= 0 || delta >= 1) {
                return;
            }

            long expectedMs = 50L * class_3532.method_15386(1 / delta);
            long elapsedMs = (System.nanoTime() - breakStartTime) / 1_000_000;
            long diff = expectedMs - elapsedMs;

            // With expectedMs 400 and elapsedMs 300, diff is 100 and is added to the balance. A
            // diff of 49 or less, including a negative one, instead shrinks the balance by 10%.
            if (diff >= 50) {
                speedBalance += diff;
            } else {
                speedBalance *= 0.9;
            }

            // Eleven breaks in a row, each 100 ms early, take the balance from 0 to 1100 and
            // trigger the single log; ten such breaks reach exactly 1000 and do not.
            if (!speedFlagged && speedBalance > 1000) {
                speedFlagged = true;
                GameplayAntiCheat.log(GameplayAntiCheat.Flag.GAME_SPEED, "break_speed {}ms ahead", (long) speedBalance);
            }
        }
    }
}

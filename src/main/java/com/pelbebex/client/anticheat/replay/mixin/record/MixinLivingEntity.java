package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the recorded player's finished item uses, which its next use record carries.
 */
@Mixin(class_1309.class)
public abstract class MixinLivingEntity {

    @Inject(method = "method_6040", at = @At("HEAD"))
    private void markFinishedUse(CallbackInfo ci) {
        if ((Object) this instanceof class_3222 && PersonalPlayerTracker.isRecording()) PlayerUseTimeLine.markFinished();
    }
}

/*
 * Adds a switchable offset to the camera. Once ranked$setCinematicActive(true) has been called,
 * every run of method_19321 ends by calling method_19324 with minus the replay's shown distance on
 * the first axis. The flag belongs to each camera instance and stays set until it is turned off.
 */
package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.anticheat.replay.camera.ReplayCameraValue;
import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;

import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The replay's third-person camera: placed behind its entity at the replay's camera distance.
 */
@Mixin(class_4184.class)
public abstract class MixinCamera implements CinematicCamera {
    @Unique private boolean cinematicActive;

    @Shadow
    protected abstract void method_19324(double x, double y, double z);

    @Override
    public void ranked$setCinematicActive(boolean active) {
        this.cinematicActive = active;
    }

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void placeCinematic(CallbackInfo ci) {
        // Runs at TAIL so the shift is applied after the original method's own placement; for
        // example, a shown distance of 4 calls method_19324(-4, 0, 0).
        if (cinematicActive) method_19324(-ReplayCameraValue.getShownDistance(), 0.0, 0.0);
    }
}

package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayTutorial;

import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public class MixinMinecraftClient
{

    @Shadow public class_1297 field_1719;
    @Shadow public class_746 field_1724;
    @Shadow public class_437 field_1755;

    @Inject(method = "method_1560", at = @At("HEAD"), cancellable = true)
    private void fallBackWhenDetached(CallbackInfoReturnable<class_1297> cir)
    {
        class_1297 entity = this.field_1719;
        // A null camera entity, or the player itself, needs no fallback, and the original method
        // runs unchanged.
        if (entity == null || entity == this.field_1724)
        {
            return;
        }

        // A camera entity without a world or already removed falls back to the player.
        if (entity.field_6002 == null || entity.field_5988)
        {
            cir.setReturnValue(this.field_1724);
        }
    }

    /**
     * Runs at the head, so the screen argument is replaced before method_1507 uses it.
     * ReplayScreen decides from both the incoming screen and the current one.
     */
    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 keepReplayScreenOpen(class_437 screen)
    {
        return ReplayScreen.keepOpenAcrossDimensionChange(screen, this.field_1755);
    }

    /**
     * Runs after the rest of method_1574, every time it is called.
     */
    @Inject(method = "method_1574", at = @At("TAIL"))
    private void tickCamera(CallbackInfo callback)
    {
        PlayerCamera.tick();
    }

    @Inject(method = "method_1574", at = @At("TAIL"))
    private void tickTutorial(CallbackInfo ci)
    {
        ReplayTutorial.tick();
    }

    /**
     * Cancelling skips all of method_1536, so in pick mode during a replay, attacking picks a path
     * instead of acting.
     */
    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void pickOnAttack(CallbackInfo ci)
    {
        if (!PathPicker.isActive() || !ReplayProcessor.isReplaying()) return;
        PathPicker.pick();
        ci.cancel();
    }

    /**
     * While replaying, drains the vanilla key presses a replay must not act on and lets the attack key
     * pick a path.
     */
    @Inject(method = "method_1508", at = @At("HEAD"))
    private void handleReplayKeys(CallbackInfo ci)
    {
        if (!ReplayProcessor.isReplaying())
        {
            return;
        }

        class_310 client = class_310.method_1551();
        // Suppression comes before the screen check, so these presses are consumed even while a
        // screen is open.
        suppressVanilla(client);

        if (client.field_1755 != null)
        {
            return; // no picking while a screen is open
        }

        // The drain call comes second, so attack presses are consumed only in pick mode. Otherwise
        // they stay queued for vanilla.
        if (PathPicker.isActive() && drain(client.field_1690.field_1886))
        {
            PathPicker.pick();
        }
    }

    /**
     * Consumes the pending presses of the vanilla bindings a replay does not use.
     */
    private static void suppressVanilla(class_310 client)
    {
        drain(client.field_1690.field_1824);
        drain(client.field_1690.field_1844);
        drain(client.field_1690.field_1822);
        drain(client.field_1690.field_1869);
    }

    /**
     * Consumes every pending press of the binding.
     *
     * @return whether any press was pending.
     */
    private static boolean drain(class_304 key)
    {
        boolean taken = false;

        // Loops until method_1436 returns false, so any number of queued presses gives a single
        // true.
        while (key.method_1436())
        {
            taken = true;
        }

        return taken;
    }

}

/*
 * Adds a one-way stop flag to MinecraftServer. Once ranked$stopAllTasks sets it, the injected
 * handlers cancel method_16208 and method_3813 on entry, make method_20415 and method_3866 return
 * false, and replace the int from method_17301 inside method_3774 with 441. The flag is never
 * cleared, and callers read it through ServerTaskClearer's ranked$hasStop.
 */
package com.pelbebex.client.mixin.shutdown;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.pelbebex.client.world.ServerTaskClearer;

import java.util.function.BooleanSupplier;

import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3738;
import net.minecraft.class_4093;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public abstract class MixinMinecraftServer extends class_4093<class_3738> implements ServerTaskClearer {
    /**
     * Set to false by ranked$stopAllTasks before method_18855 runs.
     */
    @Shadow private volatile boolean field_4544;

    /**
     * Set only by ranked$stopAllTasks and never reset, so every gate below stays closed for the
     * rest of this server instance.
     */
    @Unique private boolean hasShutDown = false;

    public MixinMinecraftServer(String name) {
        super(name);
    }

    @Inject(method = "method_20415", at = @At("HEAD"), cancellable = true)
    public void onRunTask(CallbackInfoReturnable<Boolean> cir) {
        if (hasShutDown) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_16208", at = @At("HEAD"), cancellable = true)
    public void taskEnd(CallbackInfo ci) {
        if (hasShutDown) {
            ci.cancel();
        }
    }

    @Inject(method = "method_3866", at = @At("HEAD"), cancellable = true)
    public void taskEnd(CallbackInfoReturnable<Boolean> cir) {
        if (hasShutDown) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_3813", at = @At("HEAD"), cancellable = true)
    public void onWorldTicks(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        if (hasShutDown) {
            ci.cancel();
        }
    }

    @Inject(method = "method_3782", at = @At("HEAD"))
    private void releaseAdvancementListeners(CallbackInfo ci) {
        // On entry to method_3782, method_12881 is called on each listed player's method_14236
        // result.
        class_3324 playerManager = ((MinecraftServer) (Object) this).method_3760();
        // With no player manager there is nothing to loop over, so the hook returns early instead
        // of throwing.
        if (playerManager == null) return;
        for (class_3222 player : playerManager.method_14571()) {
            player.method_14236().method_12881();
        }
    }


    @ModifyExpressionValue(method = "method_3774", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3215;method_17301()I"))
    public int prepareEnd(int original) {
        // Only the value of that one call is replaced; while the flag is clear, the original
        // result passes through unchanged.
        return hasShutDown ? 441 : original;
    }

    @Override
    public void ranked$stopAllTasks() {
        // The flag is set first, so any hooked method reached during method_18855 is already
        // blocked.
        hasShutDown = true;
        field_4544 = false;
        method_18855();
    }

    @Override
    public boolean ranked$hasStop() {
        return hasShutDown;
    }

    /**
     * The cast is unchecked, so a task that is not a Runnable throws ClassCastException here.
     */
    public void method_16901(Object task) {
        super.method_18858((Runnable) task);
    }
}

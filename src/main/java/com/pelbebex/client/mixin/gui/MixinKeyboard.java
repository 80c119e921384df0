/*
 * Mixin into class_309 with hooks on two methods. For the main window, each key press counts as
 * activity for AFKDetection, and in method_1466 RankedKeyBindings can fire. In method_1468 a
 * method_5687 check is bypassed for spectators in a playing online match.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.AFKDetection;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;

import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public class MixinKeyboard {
    @Shadow @Final private class_310 field_1678;

    @Inject(method = "method_1466", at = @At("HEAD"))
    private void trackKeyActivity(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // Events for other windows are ignored, and only GLFW_PRESS counts, not release or repeat.
        if (window != field_1678.method_22683().method_4490()) return;
        if (action == GLFW.GLFW_PRESS) {
            AFKDetection.onInputPressed();
        }
    }

    /**
     * Injects at the third read of field_1755 inside method_1466, not at HEAD. It is skipped while
     * KeyBindingScreen is open, so capturing a new key does not trigger bindings. Unlike the mouse
     * hook, it passes null to pressMatching.
     */
    @Inject(method = "method_1466", at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1755:Lnet/minecraft/class_437;", opcode = Opcodes.GETFIELD, ordinal = 2))
    public void onKeyPressed(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        if (field_1678.field_1755 instanceof KeyBindingScreen) return;

        RankedKeyBindings.pressMatching(null);
    }

    /**
     * Wraps the third method_5687 call. For a spectator in a playing match it answers true
     * whatever permissionLevel is; otherwise the original call decides.
     */
    @WrapOperation(method = "method_1468", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5687(I)Z", ordinal = 2))
    public boolean onTryGameModeChange(class_746 instance, int permissionLevel, Operation<Boolean> original) {
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)) return true;

        return original.call(instance, permissionLevel);
    }

}

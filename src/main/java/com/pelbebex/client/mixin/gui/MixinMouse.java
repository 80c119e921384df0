/*
 * Mixin into class_312. Every press and scroll in the main window counts as activity for
 * AFKDetection. Presses also go to RankedKeyBindings, and the event is cancelled when a binding
 * matched.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.anticheat.AFKDetection;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MixinMouse {
    @Shadow @Final private class_310 field_1779;

    @Inject(method = "method_1601", at = @At("HEAD"), cancellable = true)
    private void pressRankedBindings(long window, int button, int action, int mods, CallbackInfo ci) {
        if (window != field_1779.method_22683().method_4490()) return;

        if (action == GLFW.GLFW_PRESS) {
            AFKDetection.onInputPressed();

            // Activity is recorded before these returns, so clicks inside menus still count. While
            // a screen is open, buttons 0 to 2 are left to it, while higher buttons still reach
            // the bindings; KeyBindingScreen receives every button.
            if (field_1779.field_1755 instanceof KeyBindingScreen) return;
            if (field_1779.field_1755 != null && button <= 2) return;
            if (RankedKeyBindings.pressMatching(class_3675.class_307.field_1672.method_1447(button))) ci.cancel();
        }
    }

    @Inject(method = "method_1598", at = @At("HEAD"))
    private void trackScrollActivity(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (window != field_1779.method_22683().method_4490()) return;

        // Any scroll counts, in either direction and without a press check.
        AFKDetection.onInputPressed();
    }

}

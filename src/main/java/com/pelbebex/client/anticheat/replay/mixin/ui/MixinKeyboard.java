package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.replay.ReplayPieChart;

import net.minecraft.class_309;
import net.minecraft.class_315;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While replaying, blocks the F3+F4 game mode switcher and lets shift+F3 toggle the replay pie chart
 * instead of the vanilla one.
 */
@Mixin(class_309.class)
public class MixinKeyboard
{

    /**
     * Swallows the F4 debug combination during a replay.
     */
    @Inject(method = "method_1468", at = @At("HEAD"), cancellable = true)
    private void blockGameModeSwitcher(int key, CallbackInfoReturnable<Boolean> cir)
    {
        // Returning true reports the key as handled, and because the injector is cancellable,
        // setting the value also skips the rest of method_1468.
        if (key == GLFW.GLFW_KEY_F4 /* the game mode switcher */ && ReplayProcessor.isReplaying())
        {
            cir.setReturnValue(true);
        }
    }

    /**
     * With shift held during a replay, F3 toggles the replay pie chart and leaves the debug screen as it is.
     */
    @WrapOperation(method = "method_1466", at = @At(value = "FIELD", target = "Lnet/minecraft/class_315;field_1866:Z", opcode = Opcodes.PUTFIELD))
    private void togglePieChartSeparately(class_315 options, boolean value, Operation<Void> original)
    {
        if (ReplayProcessor.isReplaying() && class_437.method_25442())
        {
            ReplayPieChart.toggle();

            // Returning without calling the original leaves field_1866 untouched, so only the
            // replay chart changes.
            return;
        }

        original.call(options, value);
    }

    /**
     * Keeps the vanilla pie chart off while replaying.
     */
    @WrapOperation(method = "method_1466", at = @At(value = "FIELD", target = "Lnet/minecraft/class_315;field_1880:Z", opcode = Opcodes.PUTFIELD))
    private void keepVanillaPieChartOff(class_315 options, boolean value, Operation<Void> original)
    {
        // During a replay, false is always written, so the vanilla chart can be switched off but
        // never on. Outside a replay, the value passes through.
        original.call(options, value && !ReplayProcessor.isReplaying());
    }

}

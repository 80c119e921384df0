/*
 * Adds the replay HUD at the tail of method_1753 while a replay runs. The parts are drawn in a
 * fixed order, so a later part paints over an earlier one: the status row, the effects, the
 * container indicator or pie chart, the notice, the event notice and then the tutorial step.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.replay.ReplayContainerIndicator;
import com.pelbebex.client.gui.replay.ReplayEffects;
import com.pelbebex.client.gui.replay.ReplayEventNotice;
import com.pelbebex.client.gui.replay.ReplayHud;
import com.pelbebex.client.gui.replay.ReplayNotice;
import com.pelbebex.client.gui.replay.ReplayTutorial;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the replay's HUD over the game's: the status row, the focused player's effects, what they
 * have open (or their pie chart) at the top left, the last control's notice, what a player just
 * reached and, with no screen open, the tutorial's step.
 */
@Mixin(class_329.class)
public abstract class MixinInGameHud {
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void renderReplayHud(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (!ReplayProcessor.isReplaying()) return;
        class_310 client = class_310.method_1551();
        ReplayHud.render(matrices);
        ReplayEffects.render(matrices, client);
        // The pie chart is drawn only when render returns false, and both use the same offset of
        // 10, so at most one of them fills that slot in a frame.
        if (!ReplayContainerIndicator.render(matrices, client, 10)) ReplayContainerIndicator.renderPieChart(matrices, client, 10);
        ReplayNotice.render(matrices, client);
        ReplayEventNotice.render(matrices, client);
        ReplayTutorial.renderHud(matrices, client);
    }
}

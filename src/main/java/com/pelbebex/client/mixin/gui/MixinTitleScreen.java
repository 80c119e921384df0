/*
 * Injects into method_25426 of class_442 twice: at its head to fill the shadowed splash field when
 * it is empty, and at its tail to add one more button.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.gui.RankedTransitionOverlay;
import com.pelbebex.client.gui.SplashTexts;
import com.pelbebex.client.gui.screen.RankedMainScreen;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The way into the ranked screens: a button on the title screen that wipes over to the ranked
 * home screen.
 */
@Mixin(class_442.class)
public abstract class MixinTitleScreen extends class_437 {
    /**
     * Shadowed, so reads and writes go to the target class's own field.
     */
    @Shadow private String field_2586;

    protected MixinTitleScreen(class_2561 title) {
        super(title);
    }

    /**
     * The splash line is one of the mod's, set before the screen would pick its own.
     */
    @Inject(method = "method_25426", at = @At("HEAD"))
    public void onInitSplash(CallbackInfo ci) {
        // Because of the null check, a later run of method_25426 on the same screen keeps the line
        // already set.
        if (this.field_2586 == null) this.field_2586 = SplashTexts.random();
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // x = width / 2 - 100 centres the 200-wide button; with a width of 854 it sits at 327.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 4 + 48, 200, 20, new class_2588("projectelo.title"), button -> {
            // The screen switch waits in the overlay's callback, so it happens when the transition
            // calls it rather than on the click. This screen is passed to RankedMainScreen.
            RankedTransitionOverlay overlay = new RankedTransitionOverlay(transition -> this.field_22787.method_1507(new RankedMainScreen(this, false)), true);
            this.field_22787.method_18502(overlay);
            overlay.fadeIn();
        }));
    }
}

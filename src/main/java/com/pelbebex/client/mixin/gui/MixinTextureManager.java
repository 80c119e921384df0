/*
 * A ModifyVariable hook at the head of method_22813 swaps its identifier argument for the pelbebex
 * winter widgets texture. The swap happens only when ClientUtils.isWinterMenu() is true.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_339;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1060.class)
public class MixinTextureManager {

    @Unique
    private static final class_2960 WINTER_WIDGETS = new class_2960("pelbebex", "textures/gui/winter_widgets.png");

    @ModifyVariable(method = "method_22813", at = @At("HEAD"), argsOnly = true)
    private class_2960 useWinterWidgets(class_2960 id) {
        // This is a reference comparison, so only the class_339.field_22757 instance itself is
        // swapped; an equal identifier built elsewhere passes through.
        if (id == class_339.field_22757 && ClientUtils.isWinterMenu()) {
            return WINTER_WIDGETS;
        }
        return id;
    }
}

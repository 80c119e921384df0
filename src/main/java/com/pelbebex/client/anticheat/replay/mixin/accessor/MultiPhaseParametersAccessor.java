/*
 * Mixin accessor that reads field_21406 of class_1921.class_4688 as a class_4668.class_4683, so a
 * value from MultiPhaseAccessor.getPhases can be followed one step further.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1921;
import net.minecraft.class_4668;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1921.class_4688.class)
public interface MultiPhaseParametersAccessor {
    @Accessor("field_21406")
    class_4668.class_4683 getTexture();
}

/*
 * Mixin accessor exposing the String held in class_4668's field_21363 to code that casts an
 * instance to this interface.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_4668;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4668.class)
public interface RenderPhaseAccessor {
    @Accessor("field_21363")
    String getName();
}

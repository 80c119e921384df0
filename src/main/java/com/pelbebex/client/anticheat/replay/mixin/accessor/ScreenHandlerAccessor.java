/*
 * Exposes the field_17493 field of the mixed-in class through getHandlerType, typed as a
 * class_3917 with any type argument.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1703;
import net.minecraft.class_3917;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * A screen handler's type, which the player's own inventory screen does not have.
 */
@Mixin(class_1703.class)
public interface ScreenHandlerAccessor {
    @Accessor("field_17493")
    class_3917<?> getHandlerType();
}

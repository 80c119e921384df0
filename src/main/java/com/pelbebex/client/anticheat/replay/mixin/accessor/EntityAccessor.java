/*
 * Exposes the entity method method_5712 as invokePlayStepSound, so replay code can call it with a
 * block position and block state.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * An entity's own step sound.
 */
@Mixin(class_1297.class)
public interface EntityAccessor {
    @Invoker("method_5712")
    void invokePlayStepSound(class_2338 pos, class_2680 state);
}

/*
 * Mixin accessor that reads field_21403 from the nested class class_1921$class_4687, which is
 * named by a string target, and returns its class_1921.class_4688 value.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_1921$class_4687")
public interface MultiPhaseAccessor {
    @Accessor("field_21403")
    class_1921.class_4688 getPhases();
}

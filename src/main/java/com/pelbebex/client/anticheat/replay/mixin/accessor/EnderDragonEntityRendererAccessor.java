/*
 * Mixin accessor that reads class_895's field_21008 and returns it as a class_895.class_625
 * instance.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_895;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_895.class)
public interface EnderDragonEntityRendererAccessor {
    @Accessor("field_21008")
    class_895.class_625 getModel();
}

/*
 * Mixin accessor that reads field_21397 of class_4668.class_4683 as an Optional of class_2960, so
 * callers must handle the empty case.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_4668;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4668.class_4683.class)
public interface TextureAccessor {
    @Accessor("field_21397")
    Optional<class_2960> getId();
}

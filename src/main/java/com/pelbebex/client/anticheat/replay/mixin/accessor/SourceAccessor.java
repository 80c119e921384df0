/*
 * Exposes field_18893 of the mixed-in class to replay code as an int through getPointer.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_4224;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * A sound source's OpenAL name.
 */
@Mixin(class_4224.class)
public interface SourceAccessor {
    @Accessor("field_18893")
    int getPointer();
}

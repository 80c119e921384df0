/*
 * Exposes field_18950 of class_1140, the type that SoundManagerAccessor returns, as a map from
 * class_1113 keys to class_4235.class_4236 values.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import java.util.Map;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_4235;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The sources the sound system plays its sounds from, by sound.
 */
@Mixin(class_1140.class)
public interface SoundSystemAccessor {
    @Accessor("field_18950")
    Map<class_1113, class_4235.class_4236> getSources();
}

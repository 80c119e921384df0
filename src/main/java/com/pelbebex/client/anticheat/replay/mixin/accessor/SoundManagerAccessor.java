/*
 * Exposes field_5590 through getSoundSystem, so replay code can reach the class_1140 instance that
 * the mixed-in class holds.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1140;
import net.minecraft.class_1144;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The sound system behind the sound manager.
 */
@Mixin(class_1144.class)
public interface SoundManagerAccessor {
    @Accessor("field_5590")
    class_1140 getSoundSystem();
}

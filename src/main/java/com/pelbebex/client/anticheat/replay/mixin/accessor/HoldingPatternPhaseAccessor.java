/*
 * Exposes the field field_7044 of the mixed-in class to replay code as a read-only boolean,
 * isClockwise.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1531;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Which way the dragon circles in its holding pattern.
 */
@Mixin(class_1531.class)
public interface HoldingPatternPhaseAccessor {
    @Accessor("field_7044")
    boolean isClockwise();
}

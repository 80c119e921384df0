/*
 * Exposes two fields of the mixed-in class, field_7630 and field_7635, to replay code as getters
 * returning class_1715 and class_1731.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1715;
import net.minecraft.class_1723;
import net.minecraft.class_1731;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The player's own crafting grid and its result.
 */
@Mixin(class_1723.class)
public interface PlayerScreenHandlerAccessor {
    @Accessor("field_7630")
    class_1715 getCraftingInput();

    @Accessor("field_7635")
    class_1731 getCraftingResult();
}

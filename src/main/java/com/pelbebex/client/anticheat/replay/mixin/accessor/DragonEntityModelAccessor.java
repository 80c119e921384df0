/*
 * Mixin accessor that gives callers a setter for field_21441, of type class_1510, on the nested
 * class class_895.class_625.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_1510;
import net.minecraft.class_895;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_895.class_625.class)
public interface DragonEntityModelAccessor {
    @Accessor("field_21441")
    void setDragon(class_1510 dragon);
}

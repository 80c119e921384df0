/*
 * Mixin accessor exposing class_898's field_4696, a map from class_1299 keys to class_897 values,
 * to code that casts a class_898 to this interface.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_898.class)
public interface EntityRenderDispatcherAccessor {
    @Accessor("field_4696")
    Map<class_1299<?>, class_897<?>> getRenderers();
}

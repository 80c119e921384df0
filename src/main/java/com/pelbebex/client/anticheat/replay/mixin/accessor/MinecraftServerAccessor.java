/*
 * Exposes the server's field_25132 to replay code through getDimensionTracker, typed as
 * class_5318.class_5319.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_5318;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The registries the server's level was made with.
 */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
    @Accessor("field_25132")
    class_5318.class_5319 getDimensionTracker();
}

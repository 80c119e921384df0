/*
 * Stores two positions in the overworld's saved state under the name portal_state, reached through
 * fromServer; both start null and stay null until their setters run, and getNetherPos derives the
 * nether place from the second.
 */
package com.pelbebex.client.standardrng;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Where the player first stood in the level, and where they first came back into the overworld
 * from the nether.
 */
public class WorldPortalState extends class_18 {
    @Nullable private class_2338 spawnPos;
    @Nullable private class_2338 actualPos;

    public static WorldPortalState fromServer(MinecraftServer server) {
        return server.method_3847(class_1937.field_25179).method_17983().method_17924(WorldPortalState::new, "portal_state");
    }

    @Nullable
    public class_2382 getSpawnPos() {
        return spawnPos;
    }

    public void setSpawnPos(class_2338 spawnPos) {
        this.spawnPos = spawnPos;
    }

    @Nullable
    public class_2382 getActualPos() {
        return actualPos;
    }

    public void setActualPos(class_2338 actualPos) {
        this.actualPos = actualPos;
    }

    /**
     * The nether place that matches the first return: its X and Z divided by 8.
     */
    @Nullable
    public class_2382 getNetherPos() {
        // Integer division rounds toward zero and Y is kept: X 20 and Z -20 give 2 and -2, but X
        // -9 gives -1.
        return actualPos == null ? null : new class_2382(actualPos.method_10263() / 8, actualPos.method_10264(), actualPos.method_10260() / 8);
    }
}

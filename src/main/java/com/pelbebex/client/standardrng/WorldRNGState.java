/*
 * Keeps one java.util.Random per Type in the overworld's saved state under standard_rng, each
 * built on first request from the world seed and then reused, so later draws continue the same
 * sequence.
 */
package com.pelbebex.client.standardrng;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * The level's own random streams, one for each use, each seeded from the level's seed, so that the
 * same seed gives the same draws.
 */
public class WorldRNGState extends class_18 {
    private final long seed;
    private final Map<Type, Random> randoms = new EnumMap<>(Type.class);

    private WorldRNGState(long seed) {
        this.seed = seed;
    }

    public static WorldRNGState fromServer(MinecraftServer server) {
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        return overworld.method_17983().method_17924(() -> new WorldRNGState(overworld.method_8412()), "standard_rng");
    }

    public Random getRandom(Type type) {
        // XOR with the type name's hash gives each Type its own seed from the one world seed, and
        // the same world seed gives the same streams.
        return randoms.computeIfAbsent(type, t -> new Random(seed ^ t.name().hashCode()));
    }

    public enum Type {
        SPAWN
    }
}

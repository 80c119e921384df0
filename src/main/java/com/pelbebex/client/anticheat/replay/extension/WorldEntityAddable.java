/*
 * Gives a server world a way to add an entity during playback.
 */
package com.pelbebex.client.anticheat.replay.extension;

import net.minecraft.class_1297;

/**
 * A server world playback can add an entity to, as the recorded world had it.
 */
public interface WorldEntityAddable {
    void ranked$spawnEntityInReplay(class_1297 entity);
}

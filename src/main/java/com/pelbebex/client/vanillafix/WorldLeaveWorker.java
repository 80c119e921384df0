/*
 * Implemented by the client; WorldCreator calls it last when leaving a world.
 */
package com.pelbebex.client.vanillafix;

/**
 * Clears what the client keeps of the world it leaves, without the disconnect screen.
 */
public interface WorldLeaveWorker {
    void ranked$resetWorldCache();
}

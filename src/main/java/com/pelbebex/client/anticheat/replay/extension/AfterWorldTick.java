/*
 * Lets ReplayProcessor.seek give the client work to run on the client after its next world tick.
 */
package com.pelbebex.client.anticheat.replay.extension;

/**
 * A client that runs work once its world has ticked.
 */
public interface AfterWorldTick {
    void ranked$addRunnableAfterWorldTick(Runnable runnable);
}

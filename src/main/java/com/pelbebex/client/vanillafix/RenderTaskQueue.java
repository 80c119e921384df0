/*
 * Implemented by the client; WorldCreator casts the client to it to defer work.
 */
package com.pelbebex.client.vanillafix;

/**
 * The client's queue of tasks run at the start of the next frame.
 */
public interface RenderTaskQueue {
    void ranked$addRenderTask(Runnable runnable);
}

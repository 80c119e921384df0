/*
 * Keeps one shared instance holding the seed, a running flag and the integrated server it last
 * started. Every new world goes through startWorld and every exit through leaveWorld, which stops
 * the old server's tasks, drops any replay processor and clears the client's world cache. shutdown
 * clears running before leaving, so a reset still waiting for its frame does nothing.
 */
package com.pelbebex.client.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.vanillafix.RenderTaskQueue;
import com.pelbebex.client.vanillafix.WorldLeaveWorker;

import net.minecraft.class_1132;
import net.minecraft.class_1940;
import net.minecraft.class_310;
import net.minecraft.class_5285;
import net.minecraft.class_5318;

import org.jetbrains.annotations.Nullable;

/**
 * Creates the world of a match or race in the integrated server from its seed, creates it again on
 * a reset and leaves it at the end. It runs from the first world until shutdown.
 */
public class WorldCreator {
    private static final WorldCreator INSTANCE = new WorldCreator();

    private boolean running = false;
    private long seed = 0L;
    @Nullable
    private class_1132 currentServer = null;

    public static WorldCreator getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    @Nullable
    public class_1132 getCurrentServer() {
        return currentServer;
    }

    /**
     * The level name carries the mod's id, which the world rules look for.
     */
    public String getWorldName() {
        // Seed -5 gives pelbebex_-5, so the seed must be set before startWorld reads the name.
        return "pelbebex_" + seed;
    }

    /**
     * Leaves any world it made before, then creates this seed's world and plays it.
     */
    public void createWorld(long seed) {
        // Leaving first also stops the old server's tasks and clears any replay processor.
        if (running) leaveWorld();
        this.seed = seed;
        this.running = true;
        startWorld();
    }

    /**
     * The old world is left now and the new one is made on the next frame, once nothing of the old
     * one is in use.
     */
    public void resetWorld() {
        // Before the first world or after shutdown there is nothing to reset.
        if (!running) return;
        leaveWorld();
        ((RenderTaskQueue) class_310.method_1551()).ranked$addRenderTask(() -> {
            // Checked again on the frame, since shutdown may have run in between.
            if (running) startWorld();
        });
    }

    public void shutdown() {
        running = false;
        leaveWorld();
    }

    public long getSeed() {
        return seed;
    }

    /**
     * Plays a replay in a new world of the seed its match was played on, watched as a spectator.
     */
    public void createReplayWorld(long seed, ReplayProcessor processor) {
        createWorld(seed);
        ClientUtils.changeSpectate();
        // Set after createWorld, whose leaveWorld would otherwise clear the processor again.
        PelbeBexClient.setReplayProcessor(processor);
    }

    /**
     * Leaves a replay's world, and the replay with it.
     */
    public void stopWorld() {
        shutdown();
    }

    private void startWorld() {
        class_310 client = class_310.method_1551();
        client.method_29607(getWorldName(), new class_1940(getWorldName()), new class_5318.class_5319(), new class_5285(seed));
        // Kept so leaveWorld can stop this server's tasks.
        currentServer = client.method_1576();
    }

    private void leaveWorld() {
        class_310 client = class_310.method_1551();
        client.method_1592();
        // Stopped at most once per server: skipped when ranked$hasStop is true, and currentServer
        // is nulled next so a second leave skips it.
        if (currentServer != null && !((ServerTaskClearer) currentServer).ranked$hasStop()) ((ServerTaskClearer) currentServer).ranked$stopAllTasks();
        currentServer = null;
        // A replay or a live spectating plays in the world it was started in.
        PelbeBexClient.setReplayProcessor(null);
        ((WorldLeaveWorker) client).ranked$resetWorldCache();
    }
}

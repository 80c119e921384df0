/*
 * Tracks whether the presence is running through one shared instance. start logs once and ignores
 * repeat calls until close clears the flag, and tick does nothing.
 */
package com.pelbebex.client.discord;

import com.pelbebex.client.PelbeBexClient;

/**
 * The Discord presence: started once the server has logged the player in, closed with the game.
 */
public class DiscordGameSDK {
    public static final DiscordGameSDK instance = new DiscordGameSDK();

    private boolean running = false;

    public void start() {
        if (running) return;
        running = true;
        PelbeBexClient.LOGGER.info("Discord presence started");
    }

    public void tick() {
    }

    public void close() {
        running = false;
    }
}

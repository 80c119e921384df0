package com.pelbebex.client.gui.screen.match;

public class MatchWaitingScreen {
    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
    }
}

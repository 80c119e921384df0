package com.pelbebex.client.gui.screen;

public class MatchMenuScreen {
    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
    }
}

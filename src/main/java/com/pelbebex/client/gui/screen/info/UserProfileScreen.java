package com.pelbebex.client.gui.screen.info;

public class UserProfileScreen {
    /**
     * Registers the server events this screen follows.
     */
    public static void initListener() {
    }
}

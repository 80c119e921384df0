package com.pelbebex.client.gui.screen;

import net.minecraft.class_2588;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * The ranked mode's home screen.
 */
public class RankedMainScreen extends RankedScreen {
    private final boolean ignoreConnection;

    public RankedMainScreen(class_437 parent, boolean ignoreConnection) {
        super(parent, new class_2588("projectelo.title"));
        this.ignoreConnection = ignoreConnection;
    }

    /**
     * The home screen as it opens after the connection was lost: it does not connect again by
     * itself.
     */
    public static class_437 createIgnoreConnection() {
        return new RankedMainScreen(new class_442(), true);
    }
}

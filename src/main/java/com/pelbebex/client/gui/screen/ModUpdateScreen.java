package com.pelbebex.client.gui.screen;

import net.minecraft.class_2588;
import net.minecraft.class_437;

/**
 * Tells the player a newer version of the mod is out and where to get it.
 */
public class ModUpdateScreen extends RankedScreen {
    private final String url;
    private final String version;

    public ModUpdateScreen(String url, String version, class_437 parent) {
        super(parent, new class_2588("projectelo.text.update_available", version));
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}

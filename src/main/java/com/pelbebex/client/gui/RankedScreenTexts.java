/*
 * Each constant holds a translation key and gives a new translatable text for it on every call.
 */
package com.pelbebex.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

/**
 * Button labels shared by the ranked screens.
 */
public enum RankedScreenTexts {
    DONE("projectelo.button.done"),
    CANCEL("projectelo.button.cancel"),
    BACK("projectelo.button.back");

    private final String key;

    RankedScreenTexts(String key) {
        this.key = key;
    }

    public class_2561 text() {
        return new class_2588(key);
    }
}

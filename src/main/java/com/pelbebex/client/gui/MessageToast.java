package com.pelbebex.client.gui;

import net.minecraft.class_368;

/**
 * A toast with one line of text.
 */
public class MessageToast implements class_368 {
    private final String message;

    public MessageToast(String message) {
        this.message = message;
    }
}

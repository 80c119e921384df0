/*
 * Holds only an event name, read through getName; nothing here sets it.
 */
package com.pelbebex.client.info.match;

/**
 * The event the server is running, if any.
 */
public class EventMode {
    private String name;

    public String getName() {
        return name;
    }
}

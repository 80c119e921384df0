/*
 * States of the server connection; only AUTHENTICATING and CONNECTING count as loading, and every
 * other value is settled or not started.
 */
package com.pelbebex.client.socket;

public enum SocketStatus {
    NONE,
    AUTHENTICATING,
    FAILED_AUTH,
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    ERROR,
    OUTDATED,
    BANNED,
    MAX_CONNECTIONS;

    /**
     * True while a connection is being made and has neither succeeded nor failed yet.
     */
    public boolean isLoading() {
        return this == AUTHENTICATING || this == CONNECTING;
    }
}

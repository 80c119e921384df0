package com.pelbebex.client.info.match.online;

/**
 * The queue the player waits in for a match.
 */
public class OnlineQueue {
}

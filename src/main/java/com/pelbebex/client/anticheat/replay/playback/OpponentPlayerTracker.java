package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.info.player.OnlinePlayer;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Follows one opponent's run from the timelines it sends during a match.
 */
public class OpponentPlayerTracker {
    private final OnlinePlayer player;
    private final Queue<ByteBuffer> receivedTimeLines = new ConcurrentLinkedQueue<>();

    public OpponentPlayerTracker(OnlinePlayer player) {
        this.player = player;
    }

    public OnlinePlayer getPlayer() {
        return player;
    }

    /**
     * Keeps a frame's timeline bytes until playback reads them.
     */
    public void receiveOpponentTimeLine(ByteBuffer buffer) {
        receivedTimeLines.add(buffer.slice());
    }

    public Queue<ByteBuffer> getReceivedTimeLines() {
        return receivedTimeLines;
    }
}

/*
 * A wall-clock session timer with an optional cap; getIGT reads InGameTimer's real time instead.
 */
package com.pelbebex.client.info;

import com.redlimerl.speedrunigt.timer.InGameTimer;

/**
 * Times the local player's session of a match from the run's start, capped at the session limit.
 */
public class RunTimer {
    /**
     * Volatile, so a start set on one thread is seen by getSessionTime on another.
     */
    private volatile long startTime = System.currentTimeMillis();
    private long sessionTimeLimit = 0L;

    /**
     * The run started at that time; until then the session counts from the timer's creation.
     */
    public void start(long startTime) {
        this.startTime = startTime;
    }

    /**
     * A limit of 0 or less is no limit.
     */
    public long getSessionTime() {
        long time = System.currentTimeMillis() - startTime;
        // For example, a limit of 60000 with 75000 ms elapsed gives 60000.
        return sessionTimeLimit > 0L ? Math.min(time, sessionTimeLimit) : time;
    }

    public void setSessionTimeLimit(long sessionTimeLimit) {
        this.sessionTimeLimit = sessionTimeLimit;
    }

    public long getIGT() {
        return InGameTimer.getInstance().getRealTimeAttack();
    }
}

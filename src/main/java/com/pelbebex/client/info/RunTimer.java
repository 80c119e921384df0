package com.pelbebex.client.info;

import com.redlimerl.speedrunigt.timer.InGameTimer;

/**
 * Times the local player's session of a match from its creation, capped at the session limit.
 */
public class RunTimer {
    private final long startTime = System.currentTimeMillis();
    private long sessionTimeLimit = 0L;

    /**
     * A limit of 0 or less is no limit.
     */
    public long getSessionTime() {
        long time = System.currentTimeMillis() - startTime;
        return sessionTimeLimit > 0L ? Math.min(time, sessionTimeLimit) : time;
    }

    public void setSessionTimeLimit(long sessionTimeLimit) {
        this.sessionTimeLimit = sessionTimeLimit;
    }

    public long getIGT() {
        return InGameTimer.getInstance().getRealTimeAttack();
    }
}

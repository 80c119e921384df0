/*
 * Holds a finished match's outcome and converts stored values on every read: the winner string
 * becomes a UUID, and the two peaks become one class_3545.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

import net.minecraft.class_3545;

import org.jetbrains.annotations.Nullable;

/**
 * How a match ended: the match's id, the winner (none for a draw), the winning time and the peak
 * elo before and after.
 */
public class OnlineMatchResult {
    private Integer matchId;
    @Nullable
    private String winner;
    private long finalTime;
    private Integer previousPeak;
    private Integer newPeak;

    public Integer getMatchId() {
        return matchId;
    }

    @Nullable
    public UUID getWinner() {
        // A null winner returns null instead of being parsed.
        return winner == null ? null : UUIDUtils.fromString(winner);
    }

    public long getFinalTime() {
        return finalTime;
    }

    public class_3545<Integer, Integer> getUpdatedPeak() {
        // `previousPeak` goes first and `newPeak` second; either may be null.
        return new class_3545<>(previousPeak, newPeak);
    }
}

package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.info.match.MatchSplit;

import java.util.UUID;

/**
 * A split a player reached, at the replay tick it shows at.
 */
public record ReplaySplit(UUID player, MatchSplit split, int tick) {
}

/*
 * Lets replay code clear every block breaking progress the world renderer holds in one call.
 */
package com.pelbebex.client.anticheat.replay.extension;

/**
 * A world renderer whose block breaking progress can be dropped all at once.
 */
public interface BlockBreakingStack {
    void ranked$clearAllBreakingInfo();
}

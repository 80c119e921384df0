/*
 * Produces a finished timeline from the values set on a concrete builder.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;

public interface TimeLineBuilder {
	TimeLine<?> build();
}

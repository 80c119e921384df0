/*
 * Pairs each timeline kind with a way to create new instances and a way to read stored ones back.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;

import java.nio.ByteBuffer;

/**
 * Builds and reads one type of timeline.
 */
public interface TimeLineFactorySingleton<I> {
	/**
	 * The types whose timelines undo this one's, such as a removal for a spawn.
	 */
	TimeLineType[] getInvertedTypes();

	/**
	 * Every factory shown here returns a fresh builder on each call.
	 */
	TimeLineBuilder getBuilder();

	/**
	 * Reads the fields that toBytes wrote, from the buffer's position on.
	 */
	TimeLine<I> getFromBytes(ByteBuffer buffer);
}

/*
 * Base for recorded events. Each kind keeps its type, writes its own fields, acts on the replay
 * world during playback and may register itself with the tracker when it is indexed.
 */
package com.pelbebex.client.anticheat.replay.format.timelines;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * One recorded event of a player's run. Its bytes carry only its own fields; the type, the tick
 * and the length are framed around them by {@link TimeLineType#write}.
 */
public abstract class TimeLine<I> {

	/**
	 * Fixed at construction and used by TimeLineType.write to pick the frame's id byte, so each
	 * subclass must pass its own constant.
	 */
	private final TimeLineType type;

	protected TimeLine(TimeLineType type) {
		this.type = type;
	}

	public TimeLineType getType() {
		return type;
	}

	/**
	 * The exact bytes of the fields, written big-endian; the buffer is returned unflipped.
	 */
	public abstract ByteBuffer toBytes();

	/**
	 * Applied to the replay world on the tick the timeline was recorded at.
	 */
	public abstract void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS);

	/**
	 * What the timeline addresses: the recorded player itself, or one entity.
	 */
	public abstract I getIdentifier();

	/**
	 * Called once, when the tracker indexes the timeline at its tick.
	 */
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
	}
}

/*
 * Marks the dragon's death with an event that carries no bytes. When the tracker indexes it, it
 * reports a health of -1 for its tick to the dragon fight.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * The dragon died. No fields.
 */
public class DragonDeathTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	protected DragonDeathTimeLine() {
		super(TimeLineType.DRAGON_DEATH);
	}

	@Override
	public ByteBuffer toBytes() {
		// An empty buffer, so the frame is only the 9-byte header with a length of 0.
		return ByteBuffer.allocate(0);
	}

	/**
	 * Nothing happens at playback; the death is registered only through onInit.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		// A negative health marks the death.
		tracker.getDragonFight().onUpdateHealth(currentTicks, -1);
	}

	public static class DragonDeathTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonDeathTimeLineFactory INSTANCE = new DragonDeathTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			// No other type undoes a death.
			return new TimeLineType[0];
		}

		@Override
		public DragonDeathTimeLineBuilder getBuilder() {
			return new DragonDeathTimeLineBuilder();
		}

		@Override
		public DragonDeathTimeLine getFromBytes(ByteBuffer buffer) {
			// The slice passed in is empty and is never read.
			return new DragonDeathTimeLine();
		}
	}

	/**
	 * Has no fields to set, so every build gives an equal event.
	 */
	public static class DragonDeathTimeLineBuilder implements TimeLineBuilder {


		@Override
		public DragonDeathTimeLine build() {
			return new DragonDeathTimeLine();
		}
	}
}

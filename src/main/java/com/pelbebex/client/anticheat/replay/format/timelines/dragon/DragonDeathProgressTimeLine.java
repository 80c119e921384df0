/*
 * Records the dragon's death-animation progress with a phase id and, when the tracker indexes it,
 * passes both with the tick to the tracker's dragon fight; playback does nothing with it.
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
 * How far the dragon's death animation is, and its phase then. Layout: [i16 progress][i8 phase
 * id].
 */
public class DragonDeathProgressTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int progress;
	private final int phase;

	protected DragonDeathProgressTimeLine(int progress, int phase) {
		super(TimeLineType.DRAGON_DEATH_PROGRESS);
		this.progress = progress;
		this.phase = phase;
	}

	@Override
	public ByteBuffer toBytes() {
		// 3 bytes: progress is cut to 16 bits and phase to 8. A progress above 32767 reads back
		// negative, and a phase must fit -128 to 127.
		return ByteBuffer.allocate(2 + 1).putShort((short) progress).put((byte) phase);
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		// The effect happens here at indexing time; runTimeLine is empty.
		tracker.getDragonFight().onUpdateDeathProgress(currentTicks, progress, phase);
	}

	public static class DragonDeathProgressTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonDeathProgressTimeLineFactory INSTANCE = new DragonDeathProgressTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public DragonDeathProgressTimeLineBuilder getBuilder() {
			return new DragonDeathProgressTimeLineBuilder();
		}

		@Override
		public DragonDeathProgressTimeLine getFromBytes(ByteBuffer buffer) {
			// Arguments are evaluated left to right, so the short is read before the byte, in the
			// same order toBytes wrote them.
			return new DragonDeathProgressTimeLine(buffer.getShort(), buffer.get());
		}
	}

	/**
	 * The setters return the builder so calls can be chained before build.
	 */
	public static class DragonDeathProgressTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Both fields stay 0 when their setters are not called.
		 */
		private int progress;
		private int phase;

		public DragonDeathProgressTimeLineBuilder setProgress(int progress) {
			this.progress = progress;
			return this;
		}

		public DragonDeathProgressTimeLineBuilder setPhase(int phase) {
			this.phase = phase;
			return this;
		}

		@Override
		public DragonDeathProgressTimeLine build() {
			return new DragonDeathProgressTimeLine(progress, phase);
		}
	}
}

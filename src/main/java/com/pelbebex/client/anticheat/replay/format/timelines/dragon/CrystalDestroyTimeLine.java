/*
 * Records the spike index of a destroyed end crystal and, when the tracker indexes it, passes that
 * index and the tick to the tracker's dragon fight; playback does nothing with it.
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
 * An end crystal was destroyed; the index is its spike's. Layout: [i8 spike index].
 */
public class CrystalDestroyTimeLine extends TimeLine<EmptyIdentifier> {

	/**
	 * One shared identifier serves every instance, since all empty identifiers are equal anyway.
	 */
	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int destroyIndex;

	protected CrystalDestroyTimeLine(int destroyIndex) {
		super(TimeLineType.CRYSTAL_DESTROY);
		this.destroyIndex = destroyIndex;
	}

	@Override
	public ByteBuffer toBytes() {
		// The cast keeps the low 8 bits, so an index must fit -128 to 127 to read back unchanged.
		return ByteBuffer.allocate(1).put((byte) destroyIndex);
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
		// Runs at indexing time, not at playback, and this is where the event takes effect.
		tracker.getDragonFight().onDestroyCrystal(currentTicks, destroyIndex);
	}

	public static class CrystalDestroyTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final CrystalDestroyTimeLineFactory INSTANCE = new CrystalDestroyTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			// No other type undoes a crystal destroy.
			return new TimeLineType[0];
		}

		@Override
		public CrystalDestroyTimeLineBuilder getBuilder() {
			return new CrystalDestroyTimeLineBuilder();
		}

		@Override
		public CrystalDestroyTimeLine getFromBytes(ByteBuffer buffer) {
			// get() returns a signed byte widened to int, which reverses the cast in toBytes.
			return new CrystalDestroyTimeLine(buffer.get());
		}
	}

	public static class CrystalDestroyTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Stays 0 if setDestroyIndex is never called.
		 */
		private int destroyIndex;

		public CrystalDestroyTimeLineBuilder setDestroyIndex(int destroyIndex) {
			this.destroyIndex = destroyIndex;
			return this;
		}

		@Override
		public CrystalDestroyTimeLine build() {
			return new CrystalDestroyTimeLine(destroyIndex);
		}
	}
}

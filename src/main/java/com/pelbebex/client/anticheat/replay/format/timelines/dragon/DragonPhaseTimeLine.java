/*
 * Records a phase change of the dragon and applies it in two places. onInit reports the phase and
 * the tick to the dragon fight's onUpdatePhase when playback is set up, and runTimeLine, on its
 * own tick, pushes the same phase into the dragon being animated. The factory reads back the
 * single byte that toBytes writes.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1527;
import net.minecraft.server.MinecraftServer;

/**
 * The dragon entered another phase. Layout: [i8 phase id].
 */
public class DragonPhaseTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int phase;

	protected DragonPhaseTimeLine(int phase) {
		super(TimeLineType.DRAGON_PHASE);
		this.phase = phase;
	}

	@Override
	public ByteBuffer toBytes() {
		// Exactly one byte. getFromBytes reads it signed, so phase ids from 0 to 127 round-trip
		// unchanged.
		return ByteBuffer.allocate(1).put((byte) phase);
	}

	/**
	 * The replayed dragon enters the phase.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		// Does nothing when getAnimatingDragon is empty. Otherwise the phase id goes through
		// class_1527.method_6868, and the result is handed to method_6863 on the dragon's
		// method_6831.
		tracker.getDragonFight().getAnimatingDragon().ifPresent(dragon -> dragon.method_6831().method_6863(class_1527.method_6868(phase)));
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		tracker.getDragonFight().onUpdatePhase(currentTicks, phase);
	}

	public static class DragonPhaseTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonPhaseTimeLineFactory INSTANCE = new DragonPhaseTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public DragonPhaseTimeLineBuilder getBuilder() {
			return new DragonPhaseTimeLineBuilder();
		}

		@Override
		public DragonPhaseTimeLine getFromBytes(ByteBuffer buffer) {
			// The signed byte widens straight to the int phase.
			return new DragonPhaseTimeLine(buffer.get());
		}
	}

	public static class DragonPhaseTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Stays 0 when setPhase is never called.
		 */
		private int phase;

		public DragonPhaseTimeLineBuilder setPhase(int phase) {
			this.phase = phase;
			return this;
		}

		@Override
		public DragonPhaseTimeLine build() {
			return new DragonPhaseTimeLine(phase);
		}
	}
}

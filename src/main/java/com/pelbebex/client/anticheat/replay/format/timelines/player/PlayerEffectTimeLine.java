/*
 * Records a status effect change for the player and applies it to the tracked player state at load
 * time. The builder collects effect raw id, amplifier and duration. toBytes writes them in 7
 * bytes, and getFromBytes reads them back in the same order. onInit hands all three to the state's
 * applyEffect at the timeline's tick, and runTimeLine does nothing during playback.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * A status effect was applied, changed or removed (duration 0). Layout: [i16 effect raw id][i8
 * amplifier][i32 duration in ticks].
 */
public class PlayerEffectTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int effectId;
	/**
	 * Stored in one signed byte, so amplifiers from -128 to 127 survive the round trip.
	 */
	private final int amplifier;
	/**
	 * A full int in ticks, passed to applyEffect unchanged, including 0.
	 */
	private final int duration;

	protected PlayerEffectTimeLine(int effectId, int amplifier, int duration) {
		super(TimeLineType.PLAYER_EFFECT);
		this.effectId = effectId;
		this.amplifier = amplifier;
		this.duration = duration;
	}

	@Override
	public ByteBuffer toBytes() {
		// 2 + 1 + 4 = 7 bytes with no world or entity header, since the effect belongs to the
		// recorded player.
		return ByteBuffer.allocate(2 + 1 + 4).putShort((short) effectId).put((byte) amplifier).putInt(duration);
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
		// The three values pass through unchanged, and the state edit is keyed by currentTicks.
		tracker.editPlayerState(currentTicks, state -> state.applyEffect(effectId, amplifier, duration));
	}

	public static class PlayerEffectTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerEffectTimeLineFactory INSTANCE = new PlayerEffectTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerEffectTimeLineBuilder getBuilder() {
			return new PlayerEffectTimeLineBuilder();
		}

		@Override
		public PlayerEffectTimeLine getFromBytes(ByteBuffer buffer) {
			// Reads in written order. effectId comes back sign-extended from a short, so raw ids
			// above 32767 read as negative.
			return new PlayerEffectTimeLine(buffer.getShort(), buffer.get(), buffer.getInt());
		}
	}

	public static class PlayerEffectTimeLineBuilder implements TimeLineBuilder {

		private int effectId;
		private int amplifier;
		private int duration;

		public PlayerEffectTimeLineBuilder setEffectId(int effectId) {
			this.effectId = effectId;
			return this;
		}

		public PlayerEffectTimeLineBuilder setAmplifier(int amplifier) {
			this.amplifier = amplifier;
			return this;
		}

		public PlayerEffectTimeLineBuilder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		@Override
		public PlayerEffectTimeLine build() {
			return new PlayerEffectTimeLine(effectId, amplifier, duration);
		}
	}
}

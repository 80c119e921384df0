/*
 * Records the tracked player's health, absorption, food and air in six bytes. The builder gathers
 * the four ints. toBytes narrows health and absorption to shorts and food and air to bytes, and
 * the factory reads them back in the same order as signed values. Playback applies them only in
 * onInit, which sets all four on the tracker's player state at the entry's tick.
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
 * The player's rounded-up health and absorption, food level and air (-1 when not short of air,
 * else 0 to 10) changed. Layout: [i16 health][i16 absorption][i8 food][i8 air].
 */
public class PlayerStatsTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int health;
	private final int absorption;
	private final int food;
	private final int air;

	protected PlayerStatsTimeLine(int health, int absorption, int food, int air) {
		super(TimeLineType.PLAYER_STATS);
		this.health = health;
		this.absorption = absorption;
		this.food = food;
		this.air = air;
	}

	@Override
	public ByteBuffer toBytes() {
		// Narrowing keeps only the low bits. A health of 40000 would come back from getShort as
		// -25536, while an air value of -1 survives as byte -1. Values outside -32768..32767 for
		// the shorts, or -128..127 for the bytes, are not preserved.
		return ByteBuffer.allocate(2 + 2 + 1 + 1).putShort((short) health).putShort((short) absorption).put((byte) food).put((byte) air);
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
		tracker.editPlayerState(currentTicks, state -> {
			// All four values are written in one editPlayerState call, so they land at the same
			// tick together.
			state.setHealth(health);
			state.setAbsorption(absorption);
			state.setFood(food);
			state.setAir(air);
		});
	}

	public static class PlayerStatsTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerStatsTimeLineFactory INSTANCE = new PlayerStatsTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerStatsTimeLineBuilder getBuilder() {
			return new PlayerStatsTimeLineBuilder();
		}

		@Override
		public PlayerStatsTimeLine getFromBytes(ByteBuffer buffer) {
			// Java evaluates arguments left to right, so the reads follow the written order of
			// health, absorption, food and air; getShort and get both sign-extend to int.
			return new PlayerStatsTimeLine(buffer.getShort(), buffer.getShort(), buffer.get(), buffer.get());
		}
	}

	public static class PlayerStatsTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Each of the four stays 0 when its setter is not called.
		 */
		private int health;
		private int absorption;
		private int food;
		private int air;

		public PlayerStatsTimeLineBuilder setHealth(int health) {
			this.health = health;
			return this;
		}

		public PlayerStatsTimeLineBuilder setAbsorption(int absorption) {
			this.absorption = absorption;
			return this;
		}

		public PlayerStatsTimeLineBuilder setFood(int food) {
			this.food = food;
			return this;
		}

		public PlayerStatsTimeLineBuilder setAir(int air) {
			this.air = air;
			return this;
		}

		@Override
		public PlayerStatsTimeLine build() {
			return new PlayerStatsTimeLine(health, absorption, food, air);
		}
	}
}

/*
 * Records the player's pose as an ordinal of class_4050 and sets it in the tracked player state at
 * load time. The builder takes the ordinal byte, toBytes writes it and getFromBytes reads it back
 * unchanged. onInit converts the ordinal into the class_4050 constant and stores it through
 * editPlayerState, while runTimeLine does nothing.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

/**
 * The player's pose changed. Layout: [i8 pose ordinal].
 */
public class PlayerPoseTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	/**
	 * An ordinal into class_4050.values(), so recordings depend on that enum keeping its constant
	 * order.
	 */
	private final byte pose;

	protected PlayerPoseTimeLine(byte pose) {
		super(TimeLineType.PLAYER_POSE);
		this.pose = pose;
	}

	@Override
	public ByteBuffer toBytes() {
		// One byte with no header.
		return ByteBuffer.allocate(1).put(pose);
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
		// An ordinal that is negative or past the last constant throws
		// ArrayIndexOutOfBoundsException here, at load time rather than at playback.
		tracker.editPlayerState(currentTicks, state -> state.setPose(class_4050.values()[pose]));
	}

	public static class PlayerPoseTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerPoseTimeLineFactory INSTANCE = new PlayerPoseTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerPoseTimeLineBuilder getBuilder() {
			return new PlayerPoseTimeLineBuilder();
		}

		@Override
		public PlayerPoseTimeLine getFromBytes(ByteBuffer buffer) {
			return new PlayerPoseTimeLine(buffer.get());
		}
	}

	public static class PlayerPoseTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Defaults to 0, the first class_4050 constant.
		 */
		private byte pose;

		public PlayerPoseTimeLineBuilder setPose(byte pose) {
			this.pose = pose;
			return this;
		}

		@Override
		public PlayerPoseTimeLine build() {
			return new PlayerPoseTimeLine(pose);
		}
	}
}

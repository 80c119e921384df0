/*
 * Records which hand the tracked player is using an item with, and whether a use just finished, in
 * two bytes. During recording, markFinished sets a static flag when a use ends. The code building
 * the next entry reads that flag with consumeFinished, which clears it so that one finish is
 * carried by one entry only. toBytes and the factory agree on hand-then-finished order. At
 * playback, onInit sets the hand in the tracker's player state and hides the use animation when
 * the entry was finished.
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
 * The player started or stopped using an item: hand 0 for none, 1 for the main hand, 2 for the
 * off hand, and whether a use was just finished. Layout: [i8 hand][i8 finished].
 */
public class PlayerUseTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int usingHand;
	private final boolean finished;

	protected PlayerUseTimeLine(int usingHand, boolean finished) {
		super(TimeLineType.PLAYER_USE);
		this.usingHand = usingHand;
		this.finished = finished;
	}

	@Override
	public ByteBuffer toBytes() {
		// The hand value is written as a single byte, and finished becomes 1 or 0.
		return ByteBuffer.allocate(1 + 1).put((byte) usingHand).put((byte) (finished ? 1 : 0));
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
			state.setUsingHand(usingHand);
			// A finished use shows no more of its animation.
			if (finished) state.hideItemUse();
		});
	}

	/**
	 * This flag is shared by all instances. Being volatile makes a write from one thread visible
	 * to a later read on another.
	 */
	private static volatile boolean finishedUse = false;

	/**
	 * Called when the recorded player finishes using an item; the next use record carries it.
	 */
	public static void markFinished() {
		finishedUse = true;
	}

	/**
	 * Whether a use was finished since the last call, clearing the flag.
	 */
	public static boolean consumeFinished() {
		// Read, then clear: after one markFinished, two consumeFinished calls return true and then
		// false.
		boolean finished = finishedUse;
		finishedUse = false;
		return finished;
	}

	public static class PlayerUseTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerUseTimeLineFactory INSTANCE = new PlayerUseTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerUseTimeLineBuilder getBuilder() {
			return new PlayerUseTimeLineBuilder();
		}

		@Override
		public PlayerUseTimeLine getFromBytes(ByteBuffer buffer) {
			// The hand is read first, then the finished byte, and any nonzero finished byte counts
			// as true.
			return new PlayerUseTimeLine(buffer.get(), buffer.get() != 0);
		}
	}

	public static class PlayerUseTimeLineBuilder implements TimeLineBuilder {

		/**
		 * A builder left untouched produces hand 0 and not finished.
		 */
		private int usingHand;
		private boolean finished;

		public PlayerUseTimeLineBuilder setUsingHand(int usingHand) {
			this.usingHand = usingHand;
			return this;
		}

		public PlayerUseTimeLineBuilder setFinished(boolean finished) {
			this.finished = finished;
			return this;
		}

		@Override
		public PlayerUseTimeLine build() {
			return new PlayerUseTimeLine(usingHand, finished);
		}
	}
}

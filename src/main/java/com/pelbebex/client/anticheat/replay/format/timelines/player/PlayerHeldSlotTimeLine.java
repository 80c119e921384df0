/*
 * Records which hotbar slot the player holds and writes it into the tracked player state at load
 * time. The builder takes a slot, toBytes writes it as one byte, and getFromBytes reads that byte
 * back. onInit sets the held slot in the state at the timeline's tick, and runTimeLine does
 * nothing.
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
 * The player selected another hotbar slot. Layout: [i8 slot].
 */
public class PlayerHeldSlotTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	/**
	 * Stored in one signed byte, so values 0 to 127 come back unchanged.
	 */
	private final int heldSlot;

	protected PlayerHeldSlotTimeLine(int heldSlot) {
		super(TimeLineType.PLAYER_HELD_SLOT);
		this.heldSlot = heldSlot;
	}

	@Override
	public ByteBuffer toBytes() {
		// One byte with no world or entity header, because the change belongs to the recorded
		// player alone.
		return ByteBuffer.allocate(1).put((byte) heldSlot);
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
		// The held slot is carried by the player state, not by runTimeLine, and the edit is made
		// at currentTicks.
		tracker.editPlayerState(currentTicks, state -> state.setHeldSlot(heldSlot));
	}

	public static class PlayerHeldSlotTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerHeldSlotTimeLineFactory INSTANCE = new PlayerHeldSlotTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerHeldSlotTimeLineBuilder getBuilder() {
			return new PlayerHeldSlotTimeLineBuilder();
		}

		@Override
		public PlayerHeldSlotTimeLine getFromBytes(ByteBuffer buffer) {
			return new PlayerHeldSlotTimeLine(buffer.get());
		}
	}

	public static class PlayerHeldSlotTimeLineBuilder implements TimeLineBuilder {

		/**
		 * 0 when setHeldSlot is never called.
		 */
		private int heldSlot;

		public PlayerHeldSlotTimeLineBuilder setHeldSlot(int heldSlot) {
			this.heldSlot = heldSlot;
			return this;
		}

		@Override
		public PlayerHeldSlotTimeLine build() {
			return new PlayerHeldSlotTimeLine(heldSlot);
		}
	}
}

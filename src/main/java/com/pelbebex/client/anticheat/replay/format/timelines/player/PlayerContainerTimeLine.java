/*
 * Records which container screen the player has open and the block positions behind it, and feeds
 * that into the tracker at load time. toBytes writes the container type, slot count, world ordinal
 * and a counted list of packed positions, and getFromBytes reads the same fields back through the
 * builder. onInit passes the whole timeline to the container history and stores the type in the
 * player state, while runTimeLine does nothing. A type of -1 means no container, which is also the
 * builder's default.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * The player opened, switched or closed a container: its screen handler type's raw id (-1 for
 * none), how many slots it has, and the blocks behind it. Layout: [i32 type][i8 slot count]
 * [i8 world][i16 block count][i64 block position]...
 */
public class PlayerContainerTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int containerType;
	private final int slotCount;
	private final WorldTypes world;
	/**
	 * Each block position is packed into one long. getPositions returns this array itself, not a
	 * copy.
	 */
	private final long[] positions;

	protected PlayerContainerTimeLine(int containerType, int slotCount, WorldTypes world, long[] positions) {
		super(TimeLineType.PLAYER_CONTAINER);
		this.containerType = containerType;
		this.slotCount = slotCount;
		this.world = world;
		this.positions = positions;
	}

	public boolean isOpen() {
		return containerType != -1;
	}

	public WorldTypes getWorld() {
		return world;
	}

	public long[] getPositions() {
		return positions;
	}

	@Override
	public ByteBuffer toBytes() {
		// 8 fixed bytes (type 4, slot count 1, world 1, position count 2) plus 8 per position, so
		// three positions make 32 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(8 + 8 * positions.length).putInt(containerType).put((byte) slotCount)
				.put((byte) world.ordinal()).putShort((short) positions.length);
		for (long position : positions) buffer.putLong(position);
		return buffer;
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
		// The history receives the whole timeline, including world and positions, while the player
		// state receives only the type.
		tracker.getContainerHistory().onUpdate(currentTicks, this);
		tracker.editPlayerState(currentTicks, state -> state.setContainer(containerType));
	}

	public static class PlayerContainerTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerContainerTimeLineFactory INSTANCE = new PlayerContainerTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerContainerTimeLineBuilder getBuilder() {
			return new PlayerContainerTimeLineBuilder();
		}

		@Override
		public PlayerContainerTimeLine getFromBytes(ByteBuffer buffer) {
			// The slot count is masked with 0xFF to undo the signed byte, so 200 slots write as
			// byte -56 and read back as 200. World is written as an ordinal and read through
			// WorldTypes.byId, so the two must agree.
			PlayerContainerTimeLineBuilder builder = getBuilder().setContainerType(buffer.getInt()).setSlotCount(buffer.get() & 0xFF)
					.setWorld(WorldTypes.byId(buffer.get()));
			// The position count is a signed short, so up to 32767 positions round-trip; a count
			// of 0 yields an empty array.
			long[] positions = new long[buffer.getShort()];
			for (int i = 0; i < positions.length; i++) positions[i] = buffer.getLong();
			return builder.setPositions(positions).build();
		}
	}

	public static class PlayerContainerTimeLineBuilder implements TimeLineBuilder {

		/**
		 * -1 by default, so a builder given no type builds a closed-container timeline, for which
		 * isOpen reports false.
		 */
		private int containerType = -1;
		private int slotCount;
		private WorldTypes world = WorldTypes.OVERWORLD;
		private long[] positions = new long[0];

		public PlayerContainerTimeLineBuilder setContainerType(int containerType) {
			this.containerType = containerType;
			return this;
		}

		public PlayerContainerTimeLineBuilder setSlotCount(int slotCount) {
			this.slotCount = slotCount;
			return this;
		}

		public PlayerContainerTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public PlayerContainerTimeLineBuilder setPositions(long[] positions) {
			// Stores the caller's array as is, so toBytes and getPositions later see any changes
			// made to it.
			this.positions = positions;
			return this;
		}

		@Override
		public PlayerContainerTimeLine build() {
			return new PlayerContainerTimeLine(containerType, slotCount, world, positions);
		}
	}
}

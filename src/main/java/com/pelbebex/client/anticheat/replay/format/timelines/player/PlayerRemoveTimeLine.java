/*
 * Records that the tracked player left a world as a two-byte timeline entry holding a death flag
 * and the world type. The builder collects both values and build() makes the entry. toBytes writes
 * the death byte and then the world ordinal, and the factory's getFromBytes reads them back in
 * that order, so the two must change together. During playback runTimeLine does nothing, and
 * onInit writes both values into the tracker's player state at the entry's tick. Every entry of
 * this type shares one empty identifier.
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
 * The player left its world, by death or otherwise. Layout: [i8 death][i8 world].
 */
public class PlayerRemoveTimeLine extends TimeLine<EmptyIdentifier> {

	/**
	 * One shared instance is enough, since the identifier carries no data.
	 */
	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final boolean death;
	private final WorldTypes world;

	protected PlayerRemoveTimeLine(boolean death, WorldTypes world) {
		super(TimeLineType.PLAYER_REMOVE);
		this.death = death;
		this.world = world;
	}

	@Override
	public ByteBuffer toBytes() {
		// For example, a death in the world with ordinal 2 is written as the bytes [1, 2]. The
		// ordinal has to match what WorldTypes.byId expects on read, so reordering WorldTypes
		// would misread entries already written.
		return ByteBuffer.allocate(1 + 1).put((byte) (death ? 1 : 0)).put((byte) world.ordinal());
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
			state.setWorldType(world);
			state.setDeath(death);
		});
	}

	public static class PlayerRemoveTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerRemoveTimeLineFactory INSTANCE = new PlayerRemoveTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerRemoveTimeLineBuilder getBuilder() {
			return new PlayerRemoveTimeLineBuilder();
		}

		@Override
		public PlayerRemoveTimeLine getFromBytes(ByteBuffer buffer) {
			// Death is read first and world second, the same order toBytes writes them; any
			// nonzero death byte counts as true.
			return new PlayerRemoveTimeLine(buffer.get() != 0, WorldTypes.byId(buffer.get()));
		}
	}

	public static class PlayerRemoveTimeLineBuilder implements TimeLineBuilder {

		private boolean death;
		/**
		 * This stays null until setWorld is called, so setWorld must be called before the built
		 * entry is serialized.
		 */
		private WorldTypes world;

		public PlayerRemoveTimeLineBuilder setDeath(boolean death) {
			this.death = death;
			return this;
		}

		public PlayerRemoveTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		@Override
		public PlayerRemoveTimeLine build() {
			return new PlayerRemoveTimeLine(death, world);
		}
	}
}

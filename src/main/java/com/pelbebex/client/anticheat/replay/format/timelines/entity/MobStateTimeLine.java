/*
 * Stores one integer state for an entity and, on playback, switches whether a projectile follows
 * its recorded positions. The producer sets world, entity id and state on the builder. toBytes
 * writes the state after the header, and getFromBytes reads world, id and state back in that
 * order. runTimeLine looks the entity up in the running server and leaves it unchanged unless it
 * is a ReplayProjectile.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

/**
 * An entity's state: for a thrown projectile, 2 while it hangs in an unloaded chunk and
 * Integer.MIN_VALUE once it flies again. Layout: [i8 world][i32 entity id][i32 state].
 */
public class MobStateTimeLine extends EntityTimeLine {

	private final int state;

	protected MobStateTimeLine(WorldTypes world, int entityId, int state) {
		super(TimeLineType.MOB_STATE, world, entityId);
		this.state = state;
	}

	@Override
	public ByteBuffer toBytes() {
		// Four bytes, holding only the state int; getFromBytes reads world and entity id before
		// it.
		return allocate(4).putInt(state);
	}

	/**
	 * Only state 2 turns record-following on. Every other value, Integer.MIN_VALUE and 0 included,
	 * turns it off.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		// A hanging projectile follows its recorded positions instead of flying on.
		if (getEntity(currentServer) instanceof ReplayProjectile projectile) projectile.ranked$setFollowsRecord(state == 2);
	}

	public static class MobStateTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final MobStateTimeLineFactory INSTANCE = new MobStateTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			// Lists no inverted type, unlike the spawn timelines.
			return new TimeLineType[0];
		}

		@Override
		public MobStateTimeLineBuilder getBuilder() {
			return new MobStateTimeLineBuilder();
		}

		@Override
		public MobStateTimeLine getFromBytes(ByteBuffer buffer) {
			// Reads in written order: world byte, entity id, then state.
			return new MobStateTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.getInt());
		}
	}

	public static class MobStateTimeLineBuilder implements TimeLineBuilder {

		/**
		 * OVERWORLD is used when setWorld is never called. entityId and state default to 0, and
		 * state 0 plays back as not following the record.
		 */
		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		private int state;

		public MobStateTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public MobStateTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public MobStateTimeLineBuilder setState(int state) {
			this.state = state;
			return this;
		}

		@Override
		public MobStateTimeLine build() {
			return new MobStateTimeLine(world, entityId, state);
		}
	}
}

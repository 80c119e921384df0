/*
 * Records an entity leaving the recorded world, with a flag for whether it died. During playback
 * it either hands the death to that entity's replay tracker or takes the entity out of its world
 * through method_5650. Unlike the dragon and the other entity factories, its factory's
 * getInvertedTypes lists PROJECTILE_ENTITY, ITEM_ENTITY and LIVING_ENTITY.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

/**
 * An entity left the recorded world, by death or otherwise. Layout: [i8 world][i32 entity id][i8
 * death].
 */
public class EntityRemoveTimeLine extends EntityTimeLine {

	private final boolean death;

	protected EntityRemoveTimeLine(WorldTypes world, int entityId, boolean death) {
		super(TimeLineType.ENTITY_REMOVE, world, entityId);
		this.death = death;
	}

	@Override
	public ByteBuffer toBytes() {
		// One byte after the header, six in all.
		return allocate(1).put((byte) (death ? 1 : 0));
	}

	/**
	 * A death shows the entity dying, which the world ends as it would any death; other removals
	 * take it away at once.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getIdentifier());
		class_1297 entity = getEntity(currentServer);
		// The branch order matters. A death whose tracker is missing falls through to the plain
		// removal, so the entity still goes if it is in the world. When neither the tracker nor
		// the entity exists, nothing happens.
		if (death && entityTracker != null) entityTracker.death();
		else if (entity != null) entity.method_5650();
	}

	public static class EntityRemoveTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final EntityRemoveTimeLineFactory INSTANCE = new EntityRemoveTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			// Lists three entity timeline types, where the other factories here return an empty
			// array.
			return new TimeLineType[]{TimeLineType.PROJECTILE_ENTITY, TimeLineType.ITEM_ENTITY, TimeLineType.LIVING_ENTITY};
		}

		@Override
		public EntityRemoveTimeLineBuilder getBuilder() {
			return new EntityRemoveTimeLineBuilder();
		}

		@Override
		public EntityRemoveTimeLine getFromBytes(ByteBuffer buffer) {
			// Any nonzero last byte reads as a death.
			return new EntityRemoveTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.get() != 0);
		}
	}

	public static class EntityRemoveTimeLineBuilder implements TimeLineBuilder {

		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		/**
		 * False unless setDeath is called, so a plain removal is the default.
		 */
		private boolean death;

		public EntityRemoveTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public EntityRemoveTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public EntityRemoveTimeLineBuilder setDeath(boolean death) {
			this.death = death;
			return this;
		}

		@Override
		public EntityRemoveTimeLine build() {
			return new EntityRemoveTimeLine(world, entityId, death);
		}
	}
}

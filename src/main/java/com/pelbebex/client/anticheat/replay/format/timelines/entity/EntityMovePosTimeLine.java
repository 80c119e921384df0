/*
 * Records a move of one entity to a new position with no angles. Playback applies it through
 * method_5814 on the entity found by its replay UUID. The three floats follow the shared header
 * from EntityTimeLine; the builder takes them from a class_1160, and the factory reads them back
 * in the same order.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

/**
 * An entity moved without turning. Layout: [i8 world][i32 entity id][f32 x][f32 y][f32 z].
 */
public class EntityMovePosTimeLine extends EntityTimeLine {

	private final float x;
	private final float y;
	private final float z;

	protected EntityMovePosTimeLine(WorldTypes world, int entityId, float x, float y, float z) {
		super(TimeLineType.ENTITY_MOVE_POS, world, entityId);
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public ByteBuffer toBytes() {
		// Twelve bytes after the header, seventeen in all.
		return allocate(4 + 4 + 4).putFloat(x).putFloat(y).putFloat(z);
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		class_1297 entity = getEntity(currentServer);
		// A record whose entity is not in its world is skipped.
		if (entity != null) entity.method_5814(x, y, z);
	}

	public static class EntityMovePosTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final EntityMovePosTimeLineFactory INSTANCE = new EntityMovePosTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public EntityMovePosTimeLineBuilder getBuilder() {
			return new EntityMovePosTimeLineBuilder();
		}

		@Override
		public EntityMovePosTimeLine getFromBytes(ByteBuffer buffer) {
			// Reads in this order: the world byte, the entity id, then x, y and z.
			return new EntityMovePosTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
		}
	}

	public static class EntityMovePosTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Defaults are OVERWORLD, id 0 and a position of 0, 0, 0 until set.
		 */
		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		private float x;
		private float y;
		private float z;

		public EntityMovePosTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public EntityMovePosTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public EntityMovePosTimeLineBuilder setPosition(class_1160 position) {
			// method_4943, method_4945 and method_4947 fill x, y and z in the layout's order.
			this.x = position.method_4943();
			this.y = position.method_4945();
			this.z = position.method_4947();
			return this;
		}

		@Override
		public EntityMovePosTimeLine build() {
			return new EntityMovePosTimeLine(world, entityId, x, y, z);
		}
	}
}

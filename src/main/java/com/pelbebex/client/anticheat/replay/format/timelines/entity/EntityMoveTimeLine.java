/*
 * Records a move and turn of one entity together. It combines the packed angles held by
 * RotationTimeLine with three float coordinates, and playback applies both at once through
 * method_5808. toBytes writes the two shorts before the floats, and getFromBytes reads them in
 * that same order after the shared header.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

/**
 * An entity moved and turned. Layout: [i8 world][i32 entity id][i16 yaw][i16 pitch][f32 x][f32
 * y][f32 z].
 */
public class EntityMoveTimeLine extends RotationTimeLine {

	/**
	 * Full float coordinates, unlike the packed yaw and pitch held by RotationTimeLine.
	 */
	private final float x;
	private final float y;
	private final float z;

	protected EntityMoveTimeLine(WorldTypes world, int entityId, short yaw, short pitch, float x, float y, float z) {
		super(TimeLineType.ENTITY_MOVE, world, entityId, yaw, pitch);
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public ByteBuffer toBytes() {
		// Sixteen bytes after the header (2 + 2 + 4 + 4 + 4), twenty-one in all. The angles come
		// first, so moving them behind the floats here would need the same change in getFromBytes.
		return allocate(2 + 2 + 4 + 4 + 4).putShort(yaw).putShort(pitch).putFloat(x).putFloat(y).putFloat(z);
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		class_1297 entity = getEntity(currentServer);
		// Does nothing when the entity is not found. Otherwise toDegrees unpacks the angles, and
		// they are set together with the position.
		if (entity != null) entity.method_5808(x, y, z, toDegrees(yaw), toDegrees(pitch));
	}

	public static class EntityMoveTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final EntityMoveTimeLineFactory INSTANCE = new EntityMoveTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public EntityMoveTimeLineBuilder getBuilder() {
			return new EntityMoveTimeLineBuilder();
		}

		@Override
		public EntityMoveTimeLine getFromBytes(ByteBuffer buffer) {
			// Java evaluates arguments left to right, which keeps these seven reads aligned with
			// the layout.
			return new EntityMoveTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.getShort(), buffer.getShort(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
		}
	}

	public static class EntityMoveTimeLineBuilder implements TimeLineBuilder {

		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		/**
		 * Stay 0 in packed form until setYaw and setPitch convert a float.
		 */
		private short yaw;
		private short pitch;
		private float x;
		private float y;
		private float z;

		public EntityMoveTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public EntityMoveTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public EntityMoveTimeLineBuilder setYaw(float yaw) {
			this.yaw = RotationTimeLine.convertRotation(yaw);
			return this;
		}

		public EntityMoveTimeLineBuilder setPitch(float pitch) {
			this.pitch = RotationTimeLine.convertRotation(pitch);
			return this;
		}

		public EntityMoveTimeLineBuilder setPosition(class_1160 position) {
			// method_4943, method_4945 and method_4947 fill x, y and z in the layout's order.
			this.x = position.method_4943();
			this.y = position.method_4945();
			this.z = position.method_4947();
			return this;
		}

		@Override
		public EntityMoveTimeLine build() {
			return new EntityMoveTimeLine(world, entityId, yaw, pitch, x, y, z);
		}
	}
}

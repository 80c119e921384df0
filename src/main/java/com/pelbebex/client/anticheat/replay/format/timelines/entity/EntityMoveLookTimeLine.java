/*
 * Records a turn of one entity. Yaw and pitch are packed into shorts by
 * RotationTimeLine.convertRotation. Playback sets the entity's angles through method_5808, passing
 * the entity's current coordinates back unchanged. The factory reads the world byte, the id and
 * the two shorts in the order that the shared header and toBytes write them.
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

import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

/**
 * An entity turned without moving. Layout: [i8 world][i32 entity id][i16 yaw][i16 pitch].
 */
public class EntityMoveLookTimeLine extends RotationTimeLine {

	protected EntityMoveLookTimeLine(WorldTypes world, int entityId, short yaw, short pitch) {
		super(TimeLineType.ENTITY_MOVE_LOOK, world, entityId, yaw, pitch);
	}

	@Override
	public ByteBuffer toBytes() {
		// Four bytes after the header, nine in all.
		return allocate(2 + 2).putShort(yaw).putShort(pitch);
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		class_1297 entity = getEntity(currentServer);
		// A record whose entity is not in its world is skipped. method_23317, method_23318 and
		// method_23321 supply the present coordinates, and toDegrees unpacks the stored shorts.
		if (entity != null) entity.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), toDegrees(yaw), toDegrees(pitch));
	}

	public static class EntityMoveLookTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final EntityMoveLookTimeLineFactory INSTANCE = new EntityMoveLookTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public EntityMoveLookTimeLineBuilder getBuilder() {
			return new EntityMoveLookTimeLineBuilder();
		}

		@Override
		public EntityMoveLookTimeLine getFromBytes(ByteBuffer buffer) {
			// Reads the world byte, the entity id, then yaw before pitch, which matches the write
			// order.
			return new EntityMoveLookTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.getShort(), buffer.getShort());
		}
	}

	public static class EntityMoveLookTimeLineBuilder implements TimeLineBuilder {

		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		/**
		 * Both hold the packed short form produced by the setters, and stay 0 until set.
		 */
		private short yaw;
		private short pitch;

		public EntityMoveLookTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public EntityMoveLookTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public EntityMoveLookTimeLineBuilder setYaw(float yaw) {
			// Packed when set, so the builder never keeps the float itself.
			this.yaw = RotationTimeLine.convertRotation(yaw);
			return this;
		}

		public EntityMoveLookTimeLineBuilder setPitch(float pitch) {
			this.pitch = RotationTimeLine.convertRotation(pitch);
			return this;
		}

		@Override
		public EntityMoveLookTimeLine build() {
			return new EntityMoveLookTimeLine(world, entityId, yaw, pitch);
		}
	}
}

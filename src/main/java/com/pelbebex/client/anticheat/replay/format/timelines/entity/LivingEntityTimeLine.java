/*
 * Records a living entity appearing in range and recreates it during playback. The factory's
 * getFromEntity fills a builder from a live entity while recording, and build turns it into an
 * immutable timeline. toBytes writes rotation, type raw id and position after world and entity id,
 * and getFromBytes reads the same order back. On playback, runTimeLine creates an entity of that
 * type in the recorded world, gives it this timeline's identifier and hands it to the tracker's
 * entity manager. ENTITY_REMOVE is listed as its inverted type.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * A mob came into the recording's range: its entity type and where it was. Layout: [i8 world][i32
 * entity id][i16 yaw][i16 pitch][i16 type raw id][f32 x][f32 y][f32 z].
 */
public class LivingEntityTimeLine extends RotationTimeLine {

	/**
	 * Type raw id. toBytes narrows it to a short and getFromBytes sign-extends it, so only ids up
	 * to 32767 come back unchanged.
	 */
	private final int entityType;
	private final float x;
	private final float y;
	private final float z;

	protected LivingEntityTimeLine(WorldTypes world, int entityId, short yaw, short pitch, int entityType, float x, float y, float z) {
		super(TimeLineType.LIVING_ENTITY, world, entityId, yaw, pitch);
		this.entityType = entityType;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public ByteBuffer toBytes() {
		// The size counts only the bytes written here: 2 + 2 + 2 for yaw, pitch and type, then 4 +
		// 4 + 4 for the coordinates, 18 in all. They are in the order getFromBytes reads them
		// after world and entity id.
		return allocate(2 + 2 + 2 + 4 + 4 + 4).putShort(yaw).putShort(pitch).putShort((short) entityType).putFloat(x).putFloat(y).putFloat(z);
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		class_3218 serverWorld = world.toWorld(currentServer);
		// The entity is built from the type raw id through class_2378.field_11145. It then
		// receives this timeline's identifier before it is spawned.
		class_1297 entity = class_2378.field_11145.method_10200(entityType).method_5883(serverWorld);
		entity.method_5826(getIdentifier());
		// Rotation is stored as shorts and turned back into degrees only here, at spawn time.
		tracker.getEntityManager().spawnEntity(serverWorld, entity, new class_243(x, y, z), toDegrees(yaw), toDegrees(pitch));
	}

	public static class LivingEntityTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final LivingEntityTimeLineFactory INSTANCE = new LivingEntityTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[]{TimeLineType.ENTITY_REMOVE};
		}

		@Override
		public LivingEntityTimeLineBuilder getBuilder() {
			return new LivingEntityTimeLineBuilder();
		}

		/**
		 * A builder filled from the mob as it is now.
		 */
		public LivingEntityTimeLineBuilder getFromEntity(class_1309 entity) {
			LivingEntityTimeLineBuilder builder = getBuilder();
			builder.world = WorldTypes.fromDimension(entity.field_6002.method_8597());
			// The cast requires every recorded entity to implement ReplayEntityIdentity; any other
			// entity throws ClassCastException.
			builder.entityId = ((ReplayEntityIdentity) entity).ranked$getReplayEntityId();
			// convertRotation turns the float rotation into the short that toBytes writes and that
			// runTimeLine later turns back with toDegrees.
			builder.yaw = convertRotation(entity.field_6031);
			builder.pitch = convertRotation(entity.field_5965);
			builder.entityType = class_2378.field_11145.method_10249(entity.method_5864());
			// Coordinates narrow from double to float, which loses precision far from the origin.
			builder.x = (float) entity.method_23317();
			builder.y = (float) entity.method_23318();
			builder.z = (float) entity.method_23321();
			return builder;
		}

		@Override
		public LivingEntityTimeLine getFromBytes(ByteBuffer buffer) {
			// Java evaluates arguments left to right, so the reads follow the written order: world
			// byte, entity id, yaw, pitch, type, x, y, z.
			return new LivingEntityTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.getShort(), buffer.getShort(), buffer.getShort(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
		}
	}

	/**
	 * Has no setters. getFromEntity fills its private fields directly, which the enclosing class
	 * is allowed to do.
	 */
	public static class LivingEntityTimeLineBuilder implements TimeLineBuilder {

		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		private short yaw;
		private short pitch;
		private int entityType;
		private float x;
		private float y;
		private float z;

		@Override
		public LivingEntityTimeLine build() {
			return new LivingEntityTimeLine(world, entityId, yaw, pitch, entityType, x, y, z);
		}
	}
}

/*
 * Records a launched projectile and recreates it at its start position during playback.
 * getFromEntity fills world, entity id, rotation, type raw id, launch sound and start coordinates
 * from a live projectile, and setVelocity adds three more values. runTimeLine copies those three
 * values only onto class_1668 entities. toBytes writes rotation, type, the sound's ordinal and all
 * six floats, and getFromBytes reads them back in that order after world and entity id. In the
 * six-float array, indices 0 to 2 hold the position and 3 to 5 the extra values.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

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
import net.minecraft.class_1668;
import net.minecraft.class_1676;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * A projectile was launched: its entity type, where it started, the sound its launch made and, for
 * fireballs, their power. Layout: [i8 world][i32 entity id][i16 yaw][i16 pitch][i16 type raw id]
 * [i8 sound][f32 x][f32 y][f32 z][f32 power x][f32 power y][f32 power z].
 */
public class ProjectileEntityTimeLine extends RotationTimeLine {

	private final int entityType;
	/**
	 * Written as its ordinal, so reordering or inserting SoundPlayType constants changes how
	 * existing recordings read.
	 */
	private final SoundPlayType sound;
	/**
	 * Always six entries on the paths shown, because both the builder and getFromBytes create
	 * arrays of length 6. toBytes' fixed size depends on this.
	 */
	private final float[] values;

	protected ProjectileEntityTimeLine(WorldTypes world, int entityId, short yaw, short pitch, int entityType, SoundPlayType sound, float[] values) {
		super(TimeLineType.PROJECTILE_ENTITY, world, entityId, yaw, pitch);
		this.entityType = entityType;
		this.sound = sound;
		this.values = values;
	}

	@Override
	public ByteBuffer toBytes() {
		// 31 = 2 yaw + 2 pitch + 2 type + 1 sound + 6 × 4 floats.
		ByteBuffer buffer = allocate(31).putShort(yaw).putShort(pitch).putShort((short) entityType).put((byte) sound.ordinal());
		for (float value : values) buffer.putFloat(value);
		return buffer;
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		class_3218 serverWorld = world.toWorld(currentServer);
		class_1297 entity = class_2378.field_11145.method_10200(entityType).method_5883(serverWorld);
		entity.method_5826(getIdentifier());
		// Only class_1668 entities take values 3 to 5; other entity types ignore them here.
		if (entity instanceof class_1668 fireball) {
			fireball.field_7601 = values[3];
			fireball.field_7600 = values[4];
			fireball.field_7599 = values[5];
		}
		// The spawn position comes from values 0 to 2, not from separate fields.
		tracker.getEntityManager().spawnEntity(serverWorld, entity, new class_243(values[0], values[1], values[2]), toDegrees(yaw), toDegrees(pitch));
	}

	/**
	 * EMPTY is the builder's default when no sound is given.
	 */
	public enum SoundPlayType {
		GHAST_FIREBALL, BLAZE_FIREBALL, ENTITY_TRIDENT, SHULKER_BULLET, DRAGON_FIREBALL, WITHER_SKULL, ENTITY_SHOT_CROSSBOW,
		SHOOT_ARROW, SHOOT_SNOWBALL, FIREWORK_FIRE, PLAYER_PEARL_THROW, ENTITY_POTION_THROW, EMPTY
	}

	public static class ProjectileEntityTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final ProjectileEntityTimeLineFactory INSTANCE = new ProjectileEntityTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[]{TimeLineType.ENTITY_REMOVE};
		}

		@Override
		public ProjectileEntityTimeLineBuilder getBuilder() {
			return new ProjectileEntityTimeLineBuilder();
		}

		/**
		 * A builder filled from the projectile as it is now.
		 */
		public ProjectileEntityTimeLineBuilder getFromEntity(class_1676 entity, SoundPlayType sound) {
			ProjectileEntityTimeLineBuilder builder = getBuilder();
			builder.world = WorldTypes.fromDimension(entity.field_6002.method_8597());
			builder.entityId = ((ReplayEntityIdentity) entity).ranked$getReplayEntityId();
			builder.yaw = convertRotation(entity.field_6031);
			builder.pitch = convertRotation(entity.field_5965);
			builder.entityType = class_2378.field_11145.method_10249(entity.method_5864());
			builder.sound = sound;
			// Only the position is filled here. Values 3 to 5 stay 0 unless setVelocity is called
			// on the returned builder.
			builder.values[0] = (float) entity.method_23317();
			builder.values[1] = (float) entity.method_23318();
			builder.values[2] = (float) entity.method_23321();
			return builder;
		}

		@Override
		public ProjectileEntityTimeLine getFromBytes(ByteBuffer buffer) {
			WorldTypes world = WorldTypes.byId(buffer.get());
			int entityId = buffer.getInt();
			short yaw = buffer.getShort();
			short pitch = buffer.getShort();
			int entityType = buffer.getShort();
			// values() is indexed by the stored ordinal, so a byte outside 0 to 12 throws
			// ArrayIndexOutOfBoundsException.
			SoundPlayType sound = SoundPlayType.values()[buffer.get()];
			float[] values = new float[6];
			for (int i = 0; i < values.length; i++) values[i] = buffer.getFloat();
			return new ProjectileEntityTimeLine(world, entityId, yaw, pitch, entityType, sound, values);
		}
	}

	public static class ProjectileEntityTimeLineBuilder implements TimeLineBuilder {

		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		private short yaw;
		private short pitch;
		private int entityType;
		private SoundPlayType sound = SoundPlayType.EMPTY;
		private final float[] values = new float[6];

		public ProjectileEntityTimeLineBuilder setVelocity(double x, double y, double z) {
			values[3] = (float) x;
			values[4] = (float) y;
			values[5] = (float) z;
			return this;
		}

		@Override
		public ProjectileEntityTimeLine build() {
			// The clone keeps each built timeline's array separate from the builder's. A later
			// setVelocity on the same builder therefore leaves timelines already built unchanged.
			return new ProjectileEntityTimeLine(world, entityId, yaw, pitch, entityType, sound, values.clone());
		}
	}
}

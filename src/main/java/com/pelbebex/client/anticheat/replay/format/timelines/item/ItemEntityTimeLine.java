/*
 * Records a dropped item appearing in the world and recreates it during playback. The builder
 * takes world, entity id, item raw id, count and a position. toBytes writes the item fields and
 * coordinates after the header, and getFromBytes reads world, id and the rest back in that order.
 * runTimeLine resolves the item id, creates an item entity holding a stack of count in the
 * recorded world and passes it to the tracker's entity manager. ENTITY_REMOVE is its inverted
 * type, as for the other spawn timelines.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1160;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * An item entity appeared in the recorded world. Layout: [i8 world][i32 entity id][i16 item raw
 * id][i8 count][f32 x][f32 y][f32 z].
 */
public class ItemEntityTimeLine extends EntityTimeLine {

	/**
	 * Item raw id. It is narrowed to a short on write and sign-extended on read, so only ids up to
	 * 32767 round-trip.
	 */
	private final int itemId;
	/**
	 * Stored in one signed byte, so counts up to 127 survive; for example, 64 writes and reads
	 * back as 64.
	 */
	private final int count;
	private final float x;
	private final float y;
	private final float z;

	protected ItemEntityTimeLine(WorldTypes world, int entityId, int itemId, int count, float x, float y, float z) {
		super(TimeLineType.ITEM_ENTITY, world, entityId);
		this.itemId = itemId;
		this.count = count;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public ByteBuffer toBytes() {
		// 2 + 1 + 4 + 4 + 4 = 15 bytes, following world and entity id.
		return allocate(2 + 1 + 4 + 4 + 4).putShort((short) itemId).put((byte) count).putFloat(x).putFloat(y).putFloat(z);
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		class_3218 serverWorld = world.toWorld(currentServer);
		// The position goes both to the constructor and to spawnEntity. Yaw and pitch are passed
		// as 0, since the layout carries no rotation for items.
		class_1542 entity = new class_1542(serverWorld, x, y, z, new class_1799(getItem(), count));
		entity.method_5826(getIdentifier());
		tracker.getEntityManager().spawnEntity(serverWorld, entity, new class_243(x, y, z), 0.0F, 0.0F);
	}

	public class_1792 getItem() {
		// Resolves the raw id through class_2378.field_11142 on every call; nothing is cached.
		return class_2378.field_11142.method_10200(itemId);
	}

	public UUID getEntityUUID() {
		// Returns the same value as getIdentifier, which is the UUID the spawned entity receives
		// in runTimeLine.
		return getIdentifier();
	}

	public static class ItemEntityTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final ItemEntityTimeLineFactory INSTANCE = new ItemEntityTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[]{TimeLineType.ENTITY_REMOVE};
		}

		@Override
		public ItemEntityTimeLineBuilder getBuilder() {
			return new ItemEntityTimeLineBuilder();
		}

		@Override
		public ItemEntityTimeLine getFromBytes(ByteBuffer buffer) {
			return new ItemEntityTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.getShort(), buffer.get(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
		}
	}

	public static class ItemEntityTimeLineBuilder implements TimeLineBuilder {

		/**
		 * OVERWORLD unless setWorld is called; the coordinates stay 0 until setPosition is called.
		 */
		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		private int itemId;
		private int count;
		private float x;
		private float y;
		private float z;

		public ItemEntityTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public ItemEntityTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public ItemEntityTimeLineBuilder setItemId(int itemId) {
			this.itemId = itemId;
			return this;
		}

		public ItemEntityTimeLineBuilder setCount(int count) {
			this.count = count;
			return this;
		}

		/**
		 * Copies the three components of the class_1160 value into x, y and z without a cast.
		 */
		public ItemEntityTimeLineBuilder setPosition(class_1160 position) {
			this.x = position.method_4943();
			this.y = position.method_4945();
			this.z = position.method_4947();
			return this;
		}

		@Override
		public ItemEntityTimeLine build() {
			return new ItemEntityTimeLine(world, entityId, itemId, count, x, y, z);
		}
	}
}

/*
 * Base for timelines about one entity. It holds the world and the recorded entity id and writes
 * them as the first five bytes of every subclass record. It maps the id to a UUID that serves both
 * as the timeline identifier and as the key for finding the replayed entity in its world.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * A timeline about one entity of the recorded world, addressed by its replay id. Its bytes start
 * with [i8 world][i32 entity id].
 */
public abstract class EntityTimeLine extends TimeLine<UUID> {

	protected final WorldTypes world;
	protected final int entityId;

	protected EntityTimeLine(TimeLineType type, WorldTypes world, int entityId) {
		super(type);
		this.world = world;
		this.entityId = entityId;
	}

	/**
	 * The UUID the replayed entity gets: the same for the same id on every run.
	 */
	public static UUID getEntityUUIDById(int entityId) {
		// A name-based UUID built from a fixed prefix and the decimal id. For id 42, the text
		// "replay-entity:42" always yields the same value.
		return UUID.nameUUIDFromBytes(("replay-entity:" + entityId).getBytes(StandardCharsets.UTF_8));
	}

	public int getEntityId() {
		return entityId;
	}

	@Override
	public UUID getIdentifier() {
		// Computed again on every call; it is never stored.
		return getEntityUUIDById(entityId);
	}

	protected ByteBuffer allocate(int size) {
		// The five header bytes come first: the world's ordinal as one byte, then the id as four.
		// Subclass readers decode that byte with WorldTypes.byId, so that lookup has to accept the
		// ordinal written here.
		return ByteBuffer.allocate(5 + size).put((byte) world.ordinal()).putInt(entityId);
	}

	/**
	 * The replayed entity in its world, if it is there.
	 */
	@Nullable
	protected class_1297 getEntity(MinecraftServer server) {
		// May be null, as the annotation says; every playback caller here checks for null before
		// using the result.
		return world.toWorld(server).method_14190(getIdentifier());
	}
}

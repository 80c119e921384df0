/*
 * Maps each timeline kind to a one-byte id and its factory, and frames timelines into and out of a
 * flat byte stream. write asks the timeline for its field bytes and prefixes its type id, the tick
 * and the byte count. read walks these frames in order, looks up the type by id and lets that
 * type's factory decode only the frame's own bytes. The id table is filled once in the static
 * block and shared by every read, so ids already written to files must keep their meaning.
 */
package com.pelbebex.client.anticheat.replay.format;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.CrystalDestroyTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathProgressTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonHealthTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonNodesTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPhaseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonTargetTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonZeroTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveLookTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.LivingEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.MobStateTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.InventorySlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ProjectileEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerEffectTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerHeldSlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPoseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;

import java.nio.ByteBuffer;
import java.util.function.ObjIntConsumer;

/**
 * Every kind of timeline, with the id it is written under and the factory that reads it back.
 */
public enum TimeLineType {
	PLAYER_POSE(0, PlayerPoseTimeLine.PlayerPoseTimeLineFactory.INSTANCE),
	PLAYER_STATS(1, PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE),
	INVENTORY_SLOT(2, InventorySlotTimeLine.InventorySlotTimeLineFactory.INSTANCE),
	PLAYER_CONTAINER(3, PlayerContainerTimeLine.PlayerContainerTimeLineFactory.INSTANCE),
	PLAYER_HELD_SLOT(4, PlayerHeldSlotTimeLine.PlayerHeldSlotTimeLineFactory.INSTANCE),
	PLAYER_USE(5, PlayerUseTimeLine.PlayerUseTimeLineFactory.INSTANCE),
	PLAYER_EFFECT(6, PlayerEffectTimeLine.PlayerEffectTimeLineFactory.INSTANCE),
	PLAYER_RIDE(7, PlayerRideTimeLine.PlayerRideTimeLineFactory.INSTANCE),
	PLAYER_REMOVE(8, PlayerRemoveTimeLine.PlayerRemoveTimeLineFactory.INSTANCE),
	ENTITY_MOVE(9, EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE),
	ENTITY_MOVE_POS(10, EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE),
	ENTITY_MOVE_LOOK(11, EntityMoveLookTimeLine.EntityMoveLookTimeLineFactory.INSTANCE),
	ENTITY_REMOVE(12, EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE),
	MOB_STATE(13, MobStateTimeLine.MobStateTimeLineFactory.INSTANCE),
	ENTITY_DAMAGE(14, EntityDamageTimeLine.EntityDamageTimeLineFactory.INSTANCE),
	ITEM_ENTITY(15, ItemEntityTimeLine.ItemEntityTimeLineFactory.INSTANCE),
	PROJECTILE_ENTITY(16, ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE),
	PIGLIN_BARTER(17, PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE),
	DRAGON_HEALTH(18, DragonHealthTimeLine.DragonHealthTimeLineFactory.INSTANCE),
	DRAGON_PHASE(19, DragonPhaseTimeLine.DragonPhaseTimeLineFactory.INSTANCE),
	DRAGON_DEATH_PROGRESS(20, DragonDeathProgressTimeLine.DragonDeathProgressTimeLineFactory.INSTANCE),
	DRAGON_DEATH(21, DragonDeathTimeLine.DragonDeathTimeLineFactory.INSTANCE),
	DRAGON_NODES(22, DragonNodesTimeLine.DragonNodesTimeLineFactory.INSTANCE),
	DRAGON_TARGET(23, DragonTargetTimeLine.DragonTargetTimeLineFactory.INSTANCE),
	DRAGON_PATH(24, DragonPathTimeLine.DragonPathTimeLineFactory.INSTANCE),
	DRAGON_DAMAGE(25, DragonDamageTimeLine.DragonDamageTimeLineFactory.INSTANCE),
	DRAGON_POSITION(26, DragonPositionTimeLine.DragonPositionTimeLineFactory.INSTANCE),
	CRYSTAL_DESTROY(27, CrystalDestroyTimeLine.CrystalDestroyTimeLineFactory.INSTANCE),
	DRAGON_ZERO(28, DragonZeroTimeLine.DragonZeroTimeLineFactory.INSTANCE),
	PLAYER_POSITION(29, PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE),
	LIVING_ENTITY(30, LivingEntityTimeLine.LivingEntityTimeLineFactory.INSTANCE);

	/**
	 * Indexed by id rather than ordinal and sized by the number of constants, so it only covers
	 * ids 0 to count minus one; that holds while the ids stay the contiguous run 0 to 30.
	 */
	private static final TimeLineType[] BY_ID = new TimeLineType[values().length];

	static {
		// Runs after all constants exist, so values() is complete here; two constants with the
		// same id would leave only the later one in the slot, and a gap in the ids would leave a
		// null slot.
		for (TimeLineType type : values()) BY_ID[type.id] = type;
	}

	/**
	 * The byte written ahead of each frame; it must fit 0 to 255 because write casts it to a byte
	 * and read masks it back.
	 */
	private final int id;
	private final TimeLineFactorySingleton<?> factory;

	TimeLineType(int id, TimeLineFactorySingleton<?> factory) {
		this.id = id;
		this.factory = factory;
	}

	public int getId() {
		return id;
	}

	/**
	 * One framed timeline: [u8 type id][i32 tick][i32 length][the timeline's bytes].
	 */
	public static byte[] write(int tick, TimeLine<?> timeLine) {
		// array() returns the whole backing array whatever the buffer's position, so the length is
		// the size toBytes allocated; toBytes must allocate exactly the bytes it writes.
		byte[] bytes = timeLine.toBytes().array();
		// The 9 is the header: 1 type byte plus two 4-byte ints. A crystal destroy at tick 1200
		// gives 10 bytes: id 27, the int 1200, the int 1, then the index byte.
		return ByteBuffer.allocate(9 + bytes.length).put((byte) timeLine.getType().id).putInt(tick).putInt(bytes.length).put(bytes).array();
	}

	/**
	 * Reads framed timelines up to the buffer's limit, handing each on with its tick. A timeline is
	 * read within its own length, so one that reads short does not shift the next.
	 */
	public static void read(ByteBuffer buffer, ObjIntConsumer<TimeLine<?>> consumer) {
		while (buffer.hasRemaining()) {
			// Masking with 0xFF reads the id as unsigned, so a byte above 127 indexes 128 to 255
			// rather than going negative; an id past the table throws
			// ArrayIndexOutOfBoundsException.
			TimeLineType type = BY_ID[buffer.get() & 0xFF];
			int tick = buffer.getInt();
			// A header cut short at the end of the buffer makes getInt throw
			// BufferUnderflowException, so the loop only ends cleanly at a frame boundary.
			int length = buffer.getInt();
			// This absolute slice starts at position 0 with limit length and does not move the
			// outer buffer, which is why the next line advances the position by hand; a length
			// below zero or beyond the remaining bytes throws.
			ByteBuffer bytes = buffer.slice(buffer.position(), length);
			buffer.position(buffer.position() + length);
			// The factory reads from the slice, so nothing it reads or leaves unread moves the
			// outer position; frames reach the consumer in stream order.
			consumer.accept(type.factory.getFromBytes(bytes), tick);
		}
	}
}

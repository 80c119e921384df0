/*
 * Records a piglin barter: the world, the piglin's replay entity id and the item stacks thrown
 * out. The builder collects loot one stack at a time, and build() freezes the list with
 * List.copyOf. toBytes appends a stack count and then three bytes per stack after the header from
 * the inherited allocate, and the factory reads the same layout back. Playback does nothing with
 * the entry.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.world;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.server.MinecraftServer;

/**
 * A piglin, by its replay id, bartered and threw out this loot. Layout: [i8 world][i32 piglin id]
 * [i8 stack count]{[i16 item raw id][i8 count]}...
 */
public class PiglinBarterTimeLine extends EntityTimeLine {

	private final List<class_1799> loot;

	protected PiglinBarterTimeLine(WorldTypes world, int entityId, List<class_1799> loot) {
		super(TimeLineType.PIGLIN_BARTER, world, entityId);
		this.loot = loot;
	}

	public List<class_1799> getLoot() {
		return loot;
	}

	@Override
	public ByteBuffer toBytes() {
		// The body is one count byte plus three bytes per stack, so two stacks need 7 bytes beyond
		// the header. The count is cast to a byte, so a count above 127 wraps to a negative or
		// zero value and reads back as no loot.
		ByteBuffer buffer = allocate(1 + 3 * loot.size()).put((byte) loot.size());
		// Each stack writes its item's raw id from the registry lookup, narrowed to a short,
		// followed by its count narrowed to a byte.
		for (class_1799 stack : loot) buffer.putShort((short) class_2378.field_11142.method_10249(stack.method_7909())).put((byte) stack.method_7947());
		return buffer;
	}

	/**
	 * The loot itself is recorded as item entities; the trade is read from the timelines.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
	}

	public static class PiglinBarterTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final PiglinBarterTimeLineFactory INSTANCE = new PiglinBarterTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PiglinBarterTimeLineBuilder getBuilder() {
			return new PiglinBarterTimeLineBuilder();
		}

		@Override
		public PiglinBarterTimeLine getFromBytes(ByteBuffer buffer) {
			PiglinBarterTimeLineBuilder builder = getBuilder().setWorld(WorldTypes.byId(buffer.get())).setEntityId(buffer.getInt());
			// The loop counts down from the stored stack count and rebuilds each stack from its
			// raw id and count. It adds straight to the builder's private list, which the
			// enclosing class can reach.
			for (int i = buffer.get(); i > 0; i--) builder.loot.add(new class_1799(class_2378.field_11142.method_10200(buffer.getShort()), buffer.get()));
			return builder.build();
		}
	}

	public static class PiglinBarterTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Defaults to OVERWORLD when setWorld is not called.
		 */
		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		private final List<class_1799> loot = new ArrayList<>();

		public PiglinBarterTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public PiglinBarterTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public PiglinBarterTimeLineBuilder addLoot(class_1799 stack) {
			loot.add(stack);
			return this;
		}

		@Override
		public PiglinBarterTimeLine build() {
			// List.copyOf gives an unmodifiable copy, so later addLoot calls on the same builder
			// do not change an entry already built. It also throws if any stack is null.
			return new PiglinBarterTimeLine(world, entityId, List.copyOf(loot));
		}
	}
}

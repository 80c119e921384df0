/*
 * Records the dragon's node positions as one timeline and hands them to the replayed dragon fight
 * when playback is set up. The builder collects the array, toBytes writes it, and the factory's
 * getFromBytes reads the same layout back. onInit passes the nodes with the current tick to the
 * fight's onUpdateNodes, and nothing is done on later ticks.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

/**
 * The dragon's path nodes, recorded once. Layout: [i8 node count][i64 node position]...
 */
public class DragonNodesTimeLine extends TimeLine<EmptyIdentifier> {

	/**
	 * getIdentifier returns this same object for every instance.
	 */
	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final class_2338[] nodes;

	protected DragonNodesTimeLine(class_2338[] nodes) {
		super(TimeLineType.DRAGON_NODES);
		this.nodes = nodes;
	}

	@Override
	public ByteBuffer toBytes() {
		// Sized exactly for the count byte plus eight bytes per node, so three nodes take 1 + 24 =
		// 25 bytes. The count is cast to one byte and read back signed, so the round trip holds
		// only for 0 to 127 nodes.
		ByteBuffer buffer = ByteBuffer.allocate(1 + 8 * nodes.length).put((byte) nodes.length);
		for (class_2338 node : nodes) buffer.putLong(node.method_10063());
		return buffer;
	}

	/**
	 * Does nothing per tick; the nodes reach playback only through onInit.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		tracker.getDragonFight().onUpdateNodes(currentTicks, nodes);
	}

	public static class DragonNodesTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonNodesTimeLineFactory INSTANCE = new DragonNodesTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public DragonNodesTimeLineBuilder getBuilder() {
			return new DragonNodesTimeLineBuilder();
		}

		@Override
		public DragonNodesTimeLine getFromBytes(ByteBuffer buffer) {
			// Reads the count byte first and then that many longs, each rebuilt with method_10092,
			// in the order toBytes wrote them.
			class_2338[] nodes = new class_2338[buffer.get()];
			for (int i = 0; i < nodes.length; i++) nodes[i] = class_2338.method_10092(buffer.getLong());
			return new DragonNodesTimeLine(nodes);
		}
	}

	public static class DragonNodesTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Starts empty, so building without setNodes yields a one-byte record with a zero count.
		 */
		private class_2338[] nodes = new class_2338[0];

		public DragonNodesTimeLineBuilder setNodes(class_2338[] nodes) {
			// Keeps the caller's array itself, not a copy, so later changes to that array show in
			// the built timeline.
			this.nodes = nodes;
			return this;
		}

		@Override
		public DragonNodesTimeLine build() {
			return new DragonNodesTimeLine(nodes);
		}
	}
}

/*
 * Records a path the dragon found in one phase as two parallel arrays, node indexes and positions,
 * and feeds them with the phase and the current tick to the dragon fight's onUpdatePath when
 * playback is set up. The builder fills the phase and both arrays, toBytes writes them step by
 * step, and getFromBytes reads the same layout back. Per-tick running does nothing.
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
 * The dragon found a path in a phase: each step's index in its node graph (255 when off the graph)
 * and position. Layout: [i8 phase id][i8 step count]{[u8 node][i64 position]}...
 */
public class DragonPathTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int phase;
	/**
	 * After reading, each index lies in 0..255, and positions holds one entry at the same index
	 * for each.
	 */
	private final int[] nodes;
	private final class_2338[] positions;

	protected DragonPathTimeLine(int phase, int[] nodes, class_2338[] positions) {
		super(TimeLineType.DRAGON_PATH);
		this.phase = phase;
		this.nodes = nodes;
		this.positions = positions;
	}

	@Override
	public ByteBuffer toBytes() {
		// Two header bytes plus nine per step, so four steps take 2 + 36 = 38 bytes. The phase and
		// the step count are single bytes read back signed, so both round-trip only from 0 to 127.
		ByteBuffer buffer = ByteBuffer.allocate(2 + 9 * nodes.length).put((byte) phase).put((byte) nodes.length);
		// The loop walks the nodes array, so positions must be at least as long; any extra
		// positions are never written.
		for (int i = 0; i < nodes.length; i++) buffer.put((byte) nodes[i]).putLong(positions[i].method_10063());
		return buffer;
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		tracker.getDragonFight().onUpdatePath(currentTicks, phase, nodes, positions);
	}

	public static class DragonPathTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonPathTimeLineFactory INSTANCE = new DragonPathTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public DragonPathTimeLineBuilder getBuilder() {
			return new DragonPathTimeLineBuilder();
		}

		@Override
		public DragonPathTimeLine getFromBytes(ByteBuffer buffer) {
			int phase = buffer.get();
			int[] nodes = new int[buffer.get()];
			class_2338[] positions = new class_2338[nodes.length];
			for (int i = 0; i < nodes.length; i++) {
				// Masking turns the signed byte back into 0..255: node 200 is stored as -56 and
				// read as -56 & 0xFF = 200, and the off-graph 255 comes back as 255.
				nodes[i] = buffer.get() & 0xFF;
				positions[i] = class_2338.method_10092(buffer.getLong());
			}
			return new DragonPathTimeLine(phase, nodes, positions);
		}
	}

	public static class DragonPathTimeLineBuilder implements TimeLineBuilder {

		private int phase;
		/**
		 * Both arrays start empty, which gives a two-byte record with zero steps if setNodes is
		 * never called.
		 */
		private int[] nodes = new int[0];
		private class_2338[] positions = new class_2338[0];

		public DragonPathTimeLineBuilder setPhase(int phase) {
			this.phase = phase;
			return this;
		}

		/**
		 * Takes both arrays in one call because toBytes pairs them by index. Both are kept by
		 * reference.
		 */
		public DragonPathTimeLineBuilder setNodes(int[] nodes, class_2338[] positions) {
			this.nodes = nodes;
			this.positions = positions;
			return this;
		}

		@Override
		public DragonPathTimeLine build() {
			return new DragonPathTimeLine(phase, nodes, positions);
		}
	}
}

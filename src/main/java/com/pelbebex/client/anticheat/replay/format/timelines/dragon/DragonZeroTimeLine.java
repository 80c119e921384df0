/*
 * Records one dragon phase-zero event and converts it to and from bytes. Builders assemble it,
 * toBytes writes it, and the factory rebuilds it by reading a leading tag byte: 1 or 2 means the
 * dragon flew away, anything else means it reached a node. runTimeLine does nothing. All of the
 * event's effect happens in onInit, which passes the stored values to the tracker's dragon fight.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

/**
 * One dragon phase-zero event: either the dragon flew away (optionally with its height) or it
 * reached a node. No entity is addressed, so {@link #getIdentifier()} carries no data.
 */
public class DragonZeroTimeLine extends TimeLine<EmptyIdentifier> {

	/**
	 * One shared instance serves every event, since the identifier holds no data.
	 */
	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();
	/**
	 * toBytes never writes this tag. When getFromBytes reads it, it builds a fly-away event whose
	 * height is NaN.
	 */
	private static final int FLEW_AWAY = 1;
	/** {@link #FLEW_AWAY}, followed by the fly-away height. */
	private static final int FLEW_AWAY_WITH_HEIGHT = 2;

	private final boolean flewAway;
	private final float flyAwayHeight;
	private final float spawnYaw;
	private final int node;
	private final class_243 target;
	private final boolean clockwise;

	protected DragonZeroTimeLine(boolean flewAway, float flyAwayHeight, float spawnYaw, int node,
								 class_243 target, boolean clockwise) {
		super(TimeLineType.DRAGON_ZERO);
		this.flewAway = flewAway;
		this.flyAwayHeight = flyAwayHeight;
		this.spawnYaw = spawnYaw;
		this.node = node;
		this.target = target;
		this.clockwise = clockwise;
	}

	@Override
	public ByteBuffer toBytes() {
		if (flewAway) {
			return ByteBuffer.allocate(5).put((byte) FLEW_AWAY_WITH_HEIGHT).putFloat(flyAwayHeight);
		}
		// 19 bytes: tag 0, yaw, node as one byte, the x, y, z target as floats, then the clockwise
		// flag. Only nodes from -128 to 127 read back unchanged, and the coordinates lose double
		// precision.
		return ByteBuffer.allocate(1 + 4 + 1 + 4 + 4 + 4 + 1)
				.put((byte) 0).putFloat(spawnYaw).put((byte) node)
				.putFloat((float) target.field_1352).putFloat((float) target.field_1351).putFloat((float) target.field_1350)
				.put((byte) (clockwise ? 1 : 0));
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
		// Exactly one dragon-fight callback runs, and which one depends on the decoded flag.
		if (flewAway) {
			tracker.getDragonFight().onZeroFlewAway(currentTicks, flyAwayHeight);
		} else {
			tracker.getDragonFight().onZeroReached(currentTicks, spawnYaw, node, target, clockwise);
		}
	}

	public static class DragonZeroTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonZeroTimeLineFactory INSTANCE = new DragonZeroTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			// An empty array means no other timeline type counts as this one's inverse.
			return new TimeLineType[0];
		}

		@Override
		public DragonZeroTimeLineBuilder getBuilder() {
			return new DragonZeroTimeLineBuilder();
		}

		@Override
		public DragonZeroTimeLine getFromBytes(ByteBuffer buffer) {
			// The tag is read as a signed byte. A reached event is written with tag 0, but any
			// value other than 1 or 2 also falls through to the reached branch.
			int tag = buffer.get();
			if (tag == FLEW_AWAY) {
				return new DragonZeroTimeLine(true, Float.NaN, 0, -1, class_243.field_1353, false);
			}
			if (tag == FLEW_AWAY_WITH_HEIGHT) {
				return new DragonZeroTimeLine(true, buffer.getFloat(), 0, -1, class_243.field_1353, false);
			}
			float yaw = buffer.getFloat();
			int node = buffer.get();
			// Java evaluates constructor arguments left to right, so x, y and z come out in the
			// order toBytes wrote them.
			class_243 target = new class_243(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
			return new DragonZeroTimeLine(false, Float.NaN, yaw, node, target, buffer.get() != 0);
		}
	}

	public static class DragonZeroTimeLineBuilder implements TimeLineBuilder {

		private boolean flewAway;
		/**
		 * These defaults match what getFromBytes fills in for fields an event does not carry: NaN
		 * height, node -1 and the zero vector.
		 */
		private float flyAwayHeight = Float.NaN;
		private float spawnYaw;
		private int node = -1;
		private class_243 target = class_243.field_1353;
		private boolean clockwise;

		public DragonZeroTimeLineBuilder setFlewAway(float flyAwayHeight) {
			this.flewAway = true;
			this.flyAwayHeight = flyAwayHeight;
			return this;
		}

		/**
		 * This does not clear flewAway. Once setFlewAway has been called, build still produces a
		 * fly-away event, and these values are never serialized.
		 */
		public DragonZeroTimeLineBuilder setReached(float spawnYaw, int node, class_243 target, boolean clockwise) {
			this.spawnYaw = spawnYaw;
			this.node = node;
			this.target = target;
			this.clockwise = clockwise;
			return this;
		}

		@Override
		public DragonZeroTimeLine build() {
			return new DragonZeroTimeLine(flewAway, flyAwayHeight, spawnYaw, node, target, clockwise);
		}
	}
}

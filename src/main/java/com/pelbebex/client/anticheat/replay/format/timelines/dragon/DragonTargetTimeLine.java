/*
 * Records the dragon's current target, which may be none, and passes it with the tick to the
 * dragon fight's onUpdateTarget when playback is set up; nothing runs on later ticks. A leading
 * flag byte tells the two cases apart, so toBytes and getFromBytes must agree on it.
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

import org.jetbrains.annotations.Nullable;

/**
 * The dragon's phase aims at another target, or at none. Layout: [i8 0] for none, else
 * [i8 1][f64 x][f64 y][f64 z].
 */
public class DragonTargetTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	/**
	 * Null means no target. It stays null through the bytes and is passed as null into
	 * onUpdateTarget.
	 */
	@Nullable
	private final class_243 target;

	protected DragonTargetTimeLine(@Nullable class_243 target) {
		super(TimeLineType.DRAGON_TARGET);
		this.target = target;
	}

	@Override
	public ByteBuffer toBytes() {
		// No target takes a single zero byte.
		if (target == null) return ByteBuffer.allocate(1).put((byte) 0);
		// Otherwise the record is 1 + 3 * 8 = 25 bytes: the flag, then field_1352, field_1351 and
		// field_1350 as doubles.
		return ByteBuffer.allocate(25).put((byte) 1).putDouble(target.field_1352).putDouble(target.field_1351).putDouble(target.field_1350);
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
		tracker.getDragonFight().onUpdateTarget(currentTicks, target);
	}

	public static class DragonTargetTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonTargetTimeLineFactory INSTANCE = new DragonTargetTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public DragonTargetTimeLineBuilder getBuilder() {
			return new DragonTargetTimeLineBuilder();
		}

		@Override
		public DragonTargetTimeLine getFromBytes(ByteBuffer buffer) {
			// Any flag other than zero is read as a target, followed by the three doubles in the
			// order they were written.
			if (buffer.get() == 0) return new DragonTargetTimeLine(null);
			return new DragonTargetTimeLine(new class_243(buffer.getDouble(), buffer.getDouble(), buffer.getDouble()));
		}
	}

	public static class DragonTargetTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Starts null, so a builder whose setTarget is never called records no target.
		 */
		@Nullable
		private class_243 target;

		public DragonTargetTimeLineBuilder setTarget(@Nullable class_243 target) {
			this.target = target;
			return this;
		}

		@Override
		public DragonTargetTimeLine build() {
			return new DragonTargetTimeLine(target);
		}
	}
}

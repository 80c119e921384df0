/*
 * Records the dragon's position and angles as five floats and replays them in two ways. onInit
 * gives them with the tick to the dragon fight's onUpdatePosition, and runTimeLine moves the
 * animated dragon through the entity manager. Before the move, the yaw passes through the fight's
 * freezeYawAfterDeath with the tracker's current tick. The builder takes x, y and z from a
 * class_1160 and yaw and pitch separately, and getFromBytes reads the floats in the order toBytes
 * writes them.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonFight;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

/**
 * Where the dragon was on the client, and where it faced. Layout: [f32 x][f32 y][f32 z][f32
 * yaw][f32 pitch].
 */
public class DragonPositionTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final float x;
	private final float y;
	private final float z;
	private final float yaw;
	private final float pitch;

	protected DragonPositionTimeLine(float x, float y, float z, float yaw, float pitch) {
		super(TimeLineType.DRAGON_POSITION);
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	@Override
	public ByteBuffer toBytes() {
		// Twenty bytes: five floats in layout order.
		return ByteBuffer.allocate(4 + 4 + 4 + 4 + 4).putFloat(x).putFloat(y).putFloat(z).putFloat(yaw).putFloat(pitch);
	}

	/**
	 * The replayed dragon goes there; from its death on it keeps the way it faced.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		ReplayDragonFight fight = tracker.getDragonFight();
		// Runs only when there is an animated dragon. The world is always the one from
		// class_1937.field_25181, and the entity to move is named by the dragon's method_5667
		// value, since the record holds no entity id.
		fight.getAnimatingDragon().ifPresent(dragon -> tracker.getEntityManager().moveEntity(currentServer.method_3847(class_1937.field_25181), dragon.method_5667(),
				new class_243(x, y, z), fight.freezeYawAfterDeath(tracker.getCurrentTicks(), yaw), pitch));
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		tracker.getDragonFight().onUpdatePosition(currentTicks, x, y, z, yaw, pitch);
	}

	public static class DragonPositionTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonPositionTimeLineFactory INSTANCE = new DragonPositionTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public DragonPositionTimeLineBuilder getBuilder() {
			return new DragonPositionTimeLineBuilder();
		}

		@Override
		public DragonPositionTimeLine getFromBytes(ByteBuffer buffer) {
			// Java evaluates arguments left to right, so the five reads land in x, y, z, yaw and
			// pitch as written.
			return new DragonPositionTimeLine(buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
		}
	}

	public static class DragonPositionTimeLineBuilder implements TimeLineBuilder {

		/**
		 * All five stay 0 until set.
		 */
		private float x;
		private float y;
		private float z;
		private float yaw;
		private float pitch;

		public DragonPositionTimeLineBuilder setYaw(float yaw) {
			this.yaw = yaw;
			return this;
		}

		public DragonPositionTimeLineBuilder setPitch(float pitch) {
			this.pitch = pitch;
			return this;
		}

		public DragonPositionTimeLineBuilder setPosition(class_1160 position) {
			// method_4943, method_4945 and method_4947 fill x, y and z in the layout's order.
			this.x = position.method_4943();
			this.y = position.method_4945();
			this.z = position.method_4947();
			return this;
		}

		@Override
		public DragonPositionTimeLine build() {
			return new DragonPositionTimeLine(x, y, z, yaw, pitch);
		}
	}
}

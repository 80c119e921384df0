/*
 * Records the player's world, position and rotation and writes them into the tracked player state
 * at load time. The builder takes a world, a position with three double components, and a float
 * yaw and pitch. toBytes writes the world ordinal and five floats, and getFromBytes reads them
 * back in that order. onInit updates the state at the timeline's tick, changing the world only
 * when the condition in it holds, and runTimeLine does nothing.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_243;
import net.minecraft.server.MinecraftServer;

/**
 * The player moved or turned. Layout: [i8 world][f32 x][f32 y][f32 z][f32 yaw][f32 pitch].
 */
public class PlayerPositionTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final WorldTypes world;
	private final float x;
	private final float y;
	private final float z;
	/**
	 * Yaw and pitch are kept as full floats, unlike the entity timelines, which store rotation as
	 * shorts.
	 */
	private final float yaw;
	private final float pitch;

	protected PlayerPositionTimeLine(WorldTypes world, float x, float y, float z, float yaw, float pitch) {
		super(TimeLineType.PLAYER_POSITION);
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	@Override
	public ByteBuffer toBytes() {
		// 1 + 4 × 5 = 21 bytes: world ordinal, x, y, z, yaw and pitch. The world is read back
		// through WorldTypes.byId.
		return ByteBuffer.allocate(1 + 4 * 5).put((byte) world.ordinal()).putFloat(x).putFloat(y).putFloat(z).putFloat(yaw).putFloat(pitch);
	}

	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
	}

	@Override
	public EmptyIdentifier getIdentifier() {
		return EMPTY;
	}

	/**
	 * A move in another world, or after a death, shows the player there, alive.
	 */
	@Override
	public void onInit(OpponentPlayerTracker tracker, int currentTicks) {
		tracker.editPlayerState(currentTicks, state -> {
			// setWorldType runs only if the world differs or the player is hidden or dead. For a
			// visible, living player in the same world, only position and rotation change.
			if (state.getWorldType() != world || !state.isVisible() || state.isDeath()) state.setWorldType(world);
			state.setPos(new class_243(x, y, z));
			state.setYaw(yaw);
			state.setPitch(pitch);
		});
	}

	public static class PlayerPositionTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerPositionTimeLineFactory INSTANCE = new PlayerPositionTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerPositionTimeLineBuilder getBuilder() {
			return new PlayerPositionTimeLineBuilder();
		}

		@Override
		public PlayerPositionTimeLine getFromBytes(ByteBuffer buffer) {
			return new PlayerPositionTimeLine(WorldTypes.byId(buffer.get()), buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
		}
	}

	public static class PlayerPositionTimeLineBuilder implements TimeLineBuilder {

		/**
		 * OVERWORLD unless setWorld is called; position and rotation default to 0.
		 */
		private WorldTypes world = WorldTypes.OVERWORLD;
		private float x;
		private float y;
		private float z;
		private float yaw;
		private float pitch;

		public PlayerPositionTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public PlayerPositionTimeLineBuilder setPosition(class_243 position) {
			// Narrowing to float rounds large coordinates: x = 30000000.5 becomes 30000000,
			// because floats near 3e7 are spaced 2 apart.
			this.x = (float) position.field_1352;
			this.y = (float) position.field_1351;
			this.z = (float) position.field_1350;
			return this;
		}

		public PlayerPositionTimeLineBuilder setRotation(float yaw, float pitch) {
			this.yaw = yaw;
			this.pitch = pitch;
			return this;
		}

		@Override
		public PlayerPositionTimeLine build() {
			return new PlayerPositionTimeLine(world, x, y, z, yaw, pitch);
		}
	}
}

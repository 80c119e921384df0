/*
 * Records the vehicle the tracked player rides as a four-byte replay entity id, with -1 meaning no
 * vehicle. The builder turns a vehicle entity, or null, into that id. toBytes writes it as one
 * big-endian int, and the factory reads it back the same way. During playback only onInit acts,
 * storing the id in the tracker's player state at the entry's tick, while runTimeLine is empty.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.player;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;
import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * The player mounted a vehicle, by its replay id, or dismounted (-1). Layout: [i32 vehicle id].
 */
public class PlayerRideTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int vehicleId;

	protected PlayerRideTimeLine(int vehicleId) {
		super(TimeLineType.PLAYER_RIDE);
		this.vehicleId = vehicleId;
	}

	@Override
	public ByteBuffer toBytes() {
		return ByteBuffer.allocate(4).putInt(vehicleId);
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
		// The id is stored unchanged, so -1 reaches the player state as the dismounted value.
		tracker.editPlayerState(currentTicks, state -> state.setVehicleId(vehicleId));
	}

	public static class PlayerRideTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final PlayerRideTimeLineFactory INSTANCE = new PlayerRideTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public PlayerRideTimeLineBuilder getBuilder() {
			return new PlayerRideTimeLineBuilder();
		}

		@Override
		public PlayerRideTimeLine getFromBytes(ByteBuffer buffer) {
			return new PlayerRideTimeLine(buffer.getInt());
		}
	}

	public static class PlayerRideTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Defaults to -1, so a builder whose setVehicle was never called, or was called with null,
		 * records a dismount.
		 */
		private int vehicleId = -1;

		public PlayerRideTimeLineBuilder setVehicle(@Nullable class_1297 vehicle) {
			// A non-null vehicle must implement ReplayEntityIdentity or the cast throws
			// ClassCastException. The id stored is the one the entity reports through that
			// interface, not its game id.
			this.vehicleId = vehicle == null ? -1 : ((ReplayEntityIdentity) vehicle).ranked$getReplayEntityId();
			return this;
		}

		@Override
		public PlayerRideTimeLine build() {
			return new PlayerRideTimeLine(vehicleId);
		}
	}
}

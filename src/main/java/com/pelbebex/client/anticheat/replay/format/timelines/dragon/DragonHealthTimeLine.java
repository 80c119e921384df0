/*
 * Records the dragon's health as a whole number and forwards it with its tick to the dragon fight
 * when the tracker indexes it; nothing runs at playback.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.server.MinecraftServer;

/**
 * The dragon's rounded-up health changed. Layout: [i16 health].
 */
public class DragonHealthTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final int health;

	protected DragonHealthTimeLine(int health) {
		super(TimeLineType.DRAGON_HEALTH);
		this.health = health;
	}

	@Override
	public ByteBuffer toBytes() {
		// Cut to a signed 16-bit value, so a health must stay within -32768 to 32767 to read back
		// unchanged.
		return ByteBuffer.allocate(2).putShort((short) health);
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
		// Uses the same onUpdateHealth as DragonDeathTimeLine, which passes -1, so recorded health
		// values and the death marker reach one method.
		tracker.getDragonFight().onUpdateHealth(currentTicks, health);
	}

	public static class DragonHealthTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonHealthTimeLineFactory INSTANCE = new DragonHealthTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			// No other type undoes a health change.
			return new TimeLineType[0];
		}

		@Override
		public DragonHealthTimeLineBuilder getBuilder() {
			return new DragonHealthTimeLineBuilder();
		}

		@Override
		public DragonHealthTimeLine getFromBytes(ByteBuffer buffer) {
			// getShort sign-extends into the int field, which reverses the cast in toBytes.
			return new DragonHealthTimeLine(buffer.getShort());
		}
	}

	public static class DragonHealthTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Stays 0 unless setHealth is called.
		 */
		private int health;

		public DragonHealthTimeLineBuilder setHealth(int health) {
			this.health = health;
			return this;
		}

		@Override
		public DragonHealthTimeLine build() {
			return new DragonHealthTimeLine(health);
		}
	}
}

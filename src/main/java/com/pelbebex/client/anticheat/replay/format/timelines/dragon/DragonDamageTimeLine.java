/*
 * Records each hit on the dragon as a coarse source category and a float amount, and hands itself
 * to the dragon fight when the tracker indexes it.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.dragon;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.identifier.EmptyIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.server.MinecraftServer;

/**
 * The dragon lost health to a hit: what dealt it and how much it really lost. Layout:
 * [i8 source][f32 amount].
 */
public class DragonDamageTimeLine extends TimeLine<EmptyIdentifier> {

	private static final EmptyIdentifier EMPTY = new EmptyIdentifier();

	private final Source source;
	private final float amount;

	protected DragonDamageTimeLine(Source source, float amount) {
		super(TimeLineType.DRAGON_DAMAGE);
		this.source = source;
		this.amount = amount;
	}

	public Source getSource() {
		return source;
	}

	public float getAmount() {
		return amount;
	}

	@Override
	public ByteBuffer toBytes() {
		// 1 byte for the source ordinal plus 4 for the float. The ordinal is what gets stored, so
		// reordering Source changes the meaning of existing files.
		return ByteBuffer.allocate(5).put((byte) source.ordinal()).putFloat(amount);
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
		tracker.getDragonFight().onDamage(currentTicks, this);
	}

	public enum Source {
		PLAYER, ARROW, EXPLOSION, BED_ANCHOR, OTHER;

		/**
		 * Explosions from a bed or a respawn anchor set off where they do not work count apart
		 * from other explosions.
		 */
		public static Source of(class_1282 source) {
			// The explosion check comes first, so an explosion is never classed as ARROW or
			// PLAYER; only one whose method_5525 equals "badRespawnPoint" becomes BED_ANCHOR.
			if (source.method_5535()) return source.method_5525().equals("badRespawnPoint") ? BED_ANCHOR : EXPLOSION;
			if (source.method_5533()) return ARROW;
			// Only reached for sources that are not explosions and fail method_5533. PLAYER needs
			// method_5529 to return a class_1657; anything else, including null, gives OTHER.
			return source.method_5529() instanceof class_1657 ? PLAYER : OTHER;
		}
	}

	public static class DragonDamageTimeLineFactory implements TimeLineFactorySingleton<EmptyIdentifier> {

		public static final DragonDamageTimeLineFactory INSTANCE = new DragonDamageTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public DragonDamageTimeLineBuilder getBuilder() {
			return new DragonDamageTimeLineBuilder();
		}

		@Override
		public DragonDamageTimeLine getFromBytes(ByteBuffer buffer) {
			// Java evaluates arguments left to right, so the source byte is read before the float,
			// matching the write order; a byte outside 0 to 4 throws.
			return new DragonDamageTimeLine(Source.values()[buffer.get()], buffer.getFloat());
		}
	}

	public static class DragonDamageTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Defaults to OTHER, so a builder that never sets a source still writes a valid ordinal.
		 */
		private Source source = Source.OTHER;
		private float amount;

		public DragonDamageTimeLineBuilder setSource(Source source) {
			this.source = source;
			return this;
		}

		public DragonDamageTimeLineBuilder setAmount(float amount) {
			this.amount = amount;
			return this;
		}

		@Override
		public DragonDamageTimeLine build() {
			return new DragonDamageTimeLine(source, amount);
		}
	}
}

/*
 * Records a hit between two entities with its attack kind and a knockback flag, and during
 * playback plays the attack sound at the replayed player. The bytes are the shared entity header
 * from EntityTimeLine, then the attacker id, the attack kind's ordinal and a knockback byte, and
 * the factory reads them back in that order. onInit is not overridden here, so runTimeLine is
 * where this record acts.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.server.MinecraftServer;

/**
 * An entity was hit by another, by their replay ids, with the kind of attack it was and whether it
 * knocked back. Layout: [i8 world][i32 entity id][i32 attacker id][i8 attack sound][i8 knockback].
 */
public class EntityDamageTimeLine extends EntityTimeLine {

	private final int attackerId;
	/**
	 * Stored by ordinal, so reordering or inserting AttackSound constants changes the meaning of
	 * records already written.
	 */
	private final AttackSound attackSound;
	private final boolean knockback;

	protected EntityDamageTimeLine(WorldTypes world, int entityId, int attackerId, AttackSound attackSound, boolean knockback) {
		super(TimeLineType.ENTITY_DAMAGE, world, entityId);
		this.attackerId = attackerId;
		this.attackSound = attackSound;
		this.knockback = knockback;
	}

	@Override
	public ByteBuffer toBytes() {
		// Six bytes after the five-byte header, eleven in all.
		return allocate(6).putInt(attackerId).put((byte) attackSound.ordinal()).put((byte) (knockback ? 1 : 0));
	}

	/**
	 * The recorded player's hit is heard where the player is; not while seeking, nor from a ghost.
	 */
	@Override
	public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer currentServer, boolean switchTPS) {
		// Returns early in ghost mode and while the processor is moving or scrubbing.
		if (tracker.isGhostMode() || tracker.getProcessor().isMoving() || tracker.getProcessor().isScrubbing()) return;
		// The sound's attacker is the replay player's tracked entity, not a lookup by the recorded
		// attackerId.
		class_1297 attacker = tracker.getReplayPlayerTracker().getEntityTracker().getTarget();
		ReplayEntityTracker<?> victim = tracker.getEntityManager().getEntityTracker(getIdentifier());
		// When no tracker exists for this entity id, the attacker is passed as the victim too.
		ReplaySounds.playAttack(world.toWorld(currentServer), attacker, victim != null ? victim.getTarget() : attacker, attackSound, knockback);
	}

	public enum AttackSound {
		SWEEP, CRITICAL, STRONG, WEAK
	}

	public static class EntityDamageTimeLineFactory implements TimeLineFactorySingleton<UUID> {

		public static final EntityDamageTimeLineFactory INSTANCE = new EntityDamageTimeLineFactory();

		@Override
		public TimeLineType[] getInvertedTypes() {
			return new TimeLineType[0];
		}

		@Override
		public EntityDamageTimeLineBuilder getBuilder() {
			return new EntityDamageTimeLineBuilder();
		}

		@Override
		public EntityDamageTimeLine getFromBytes(ByteBuffer buffer) {
			// Reads the world, the entity id and the attacker id, then the ordinal used to index
			// AttackSound.values(). Any nonzero last byte reads as knockback.
			return new EntityDamageTimeLine(WorldTypes.byId(buffer.get()), buffer.getInt(), buffer.getInt(), AttackSound.values()[buffer.get()], buffer.get() != 0);
		}
	}

	public static class EntityDamageTimeLineBuilder implements TimeLineBuilder {

		/**
		 * Defaults are OVERWORLD, ids 0, WEAK and no knockback.
		 */
		private WorldTypes world = WorldTypes.OVERWORLD;
		private int entityId;
		private int attackerId;
		private AttackSound attackSound = AttackSound.WEAK;
		private boolean knockback;

		public EntityDamageTimeLineBuilder setWorld(WorldTypes world) {
			this.world = world;
			return this;
		}

		public EntityDamageTimeLineBuilder setEntityId(int entityId) {
			this.entityId = entityId;
			return this;
		}

		public EntityDamageTimeLineBuilder setAttack(int attackerId, AttackSound attackSound, boolean knockback) {
			this.attackerId = attackerId;
			this.attackSound = attackSound;
			this.knockback = knockback;
			return this;
		}

		@Override
		public EntityDamageTimeLine build() {
			return new EntityDamageTimeLine(world, entityId, attackerId, attackSound, knockback);
		}
	}
}

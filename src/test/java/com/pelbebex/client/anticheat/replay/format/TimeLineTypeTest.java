/*
 * Writes one timeline of every TimeLineType into a single byte frame with TimeLineType.write,
 * entry i at tick i * 1000. It then parses the frame back with TimeLineType.read and checks that
 * every entry survives. The builders use edge values such as negative ids, Integer.MAX_VALUE and
 * MIN_VALUE, coordinates near ±29_999_999, NaN and a null target, so field widths and signs are
 * exercised. Each read timeline must have the same type and the same toBytes bytes as the one
 * written, and each written buffer must be exactly full. The final EnumSet check fails whenever a
 * TimeLineType has no entry in the list.
 */
package com.pelbebex.client.anticheat.replay.format;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.CrystalDestroyTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathProgressTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDeathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonHealthTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonNodesTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPathTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPhaseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonTargetTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonZeroTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveLookTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMovePosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityMoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.LivingEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.MobStateTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.InventorySlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ProjectileEntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerEffectTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerHeldSlotTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPoseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerStatsTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerUseTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1160;
import net.minecraft.class_1299;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class TimeLineTypeTest {
	/**
	 * A shared position with a fractional, a negative and a 3e7 component, reused by the entity,
	 * item and dragon timelines below.
	 */
	private static final class_1160 POS = new class_1160(1.5F, -64.25F, 3e7F);
	/**
	 * Two block positions: one near the origin and one at the extremes 29_999_999 and -29_999_999
	 * on the horizontals with -64 height. The second is also packed with method_10063 into a long
	 * for the container timeline.
	 */
	private static final class_2338[] NODES = {new class_2338(-30, 80, 28), new class_2338(29_999_999, -64, -29_999_999)};

	@Test
	void everyTypeReadsBackWhatItWrote() {
		// The ride, projectile and living-entity timelines are built from an entity rather than
		// raw values, so an entity is created from class_1299.field_6122 in a class_638 world.
		class_1676 arrow = class_1299.field_6122.method_5883(new class_638(class_1937.field_25181));
		// Places the entity at 4, 5, 6 with yaw 190 and pitch -45 before it is handed to
		// setVehicle and getFromEntity below.
		arrow.method_5808(4, 5, 6, 190, -45);
		// List order fixes both the tick each entry is written at and the order read must return
		// them in. DragonTargetTimeLine appears twice, once with a point and once with null.
		// DragonZeroTimeLine also appears twice, reached and flown away with NaN. The container
		// positions include -1L.
		List<TimeLine<?>> timeLines = List.of(
				PlayerPoseTimeLine.PlayerPoseTimeLineFactory.INSTANCE.getBuilder().setPose((byte) 5).build(),
				PlayerStatsTimeLine.PlayerStatsTimeLineFactory.INSTANCE.getBuilder().setHealth(17).setAbsorption(4).setFood(20).setAir(-1).build(),
				InventorySlotTimeLine.InventorySlotTimeLineFactory.INSTANCE.getBuilder().setSlot(99).setItemId(1200).setCount(64).setDurability(200)
						.setVariant(7).setEnchantments(new int[]{0x105, 0x2003}).setCrossbow(1).build(),
				PlayerContainerTimeLine.PlayerContainerTimeLineFactory.INSTANCE.getBuilder().setContainerType(2).setSlotCount(54)
						.setWorld(WorldTypes.NETHER).setPositions(new long[]{NODES[1].method_10063(), -1L}).build(),
				PlayerHeldSlotTimeLine.PlayerHeldSlotTimeLineFactory.INSTANCE.getBuilder().setHeldSlot(8).build(),
				PlayerUseTimeLine.PlayerUseTimeLineFactory.INSTANCE.getBuilder().setUsingHand(2).setFinished(true).build(),
				PlayerEffectTimeLine.PlayerEffectTimeLineFactory.INSTANCE.getBuilder().setEffectId(30).setAmplifier(255).setDuration(1_000_000).build(),
				PlayerRideTimeLine.PlayerRideTimeLineFactory.INSTANCE.getBuilder().setVehicle(arrow).build(),
				PlayerRemoveTimeLine.PlayerRemoveTimeLineFactory.INSTANCE.getBuilder().setDeath(true).setWorld(WorldTypes.END).build(),
				PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.NETHER).setPosition(new class_243(-8.5, 70, 1e6)).setRotation(-179.5F, 90).build(),
				EntityMoveTimeLine.EntityMoveTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.END).setEntityId(-7).setPosition(POS).setYaw(-720.5F).setPitch(90).build(),
				EntityMovePosTimeLine.EntityMovePosTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.NETHER).setEntityId(Integer.MAX_VALUE).setPosition(POS).build(),
				EntityMoveLookTimeLine.EntityMoveLookTimeLineFactory.INSTANCE.getBuilder().setEntityId(3).setYaw(179.9F).setPitch(-90).build(),
				EntityRemoveTimeLine.EntityRemoveTimeLineFactory.INSTANCE.getBuilder().setEntityId(9).setDeath(true).build(),
				MobStateTimeLine.MobStateTimeLineFactory.INSTANCE.getBuilder().setEntityId(9).setState(Integer.MIN_VALUE).build(),
				EntityDamageTimeLine.EntityDamageTimeLineFactory.INSTANCE.getBuilder().setEntityId(9).setAttack(12, EntityDamageTimeLine.AttackSound.CRITICAL, true).build(),
				ItemEntityTimeLine.ItemEntityTimeLineFactory.INSTANCE.getBuilder().setEntityId(11).setItemId(3).setCount(16).setPosition(POS).build(),
				ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(arrow, ProjectileEntityTimeLine.SoundPlayType.SHOOT_ARROW).setVelocity(0.1, -0.2, 0.3).build(),
				LivingEntityTimeLine.LivingEntityTimeLineFactory.INSTANCE.getFromEntity(class_1299.field_6099.method_5883(arrow.field_6002)).build(),
				PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder().setEntityId(5).addLoot(new class_1799(class_1802.field_8399, 1)).addLoot(new class_1799(class_1802.field_8583, 64)).build(),
				DragonHealthTimeLine.DragonHealthTimeLineFactory.INSTANCE.getBuilder().setHealth(200).build(),
				DragonPhaseTimeLine.DragonPhaseTimeLineFactory.INSTANCE.getBuilder().setPhase(9).build(),
				DragonDeathProgressTimeLine.DragonDeathProgressTimeLineFactory.INSTANCE.getBuilder().setProgress(199).setPhase(9).build(),
				DragonDeathTimeLine.DragonDeathTimeLineFactory.INSTANCE.getBuilder().build(),
				DragonNodesTimeLine.DragonNodesTimeLineFactory.INSTANCE.getBuilder().setNodes(NODES).build(),
				DragonTargetTimeLine.DragonTargetTimeLineFactory.INSTANCE.getBuilder().setTarget(new class_243(-28.5, 80.25, 1e-9)).build(),
				DragonTargetTimeLine.DragonTargetTimeLineFactory.INSTANCE.getBuilder().setTarget(null).build(),
				DragonPathTimeLine.DragonPathTimeLineFactory.INSTANCE.getBuilder().setPhase(0).setNodes(new int[]{14, 255}, NODES).build(),
				DragonDamageTimeLine.DragonDamageTimeLineFactory.INSTANCE.getBuilder().setSource(DragonDamageTimeLine.Source.BED_ANCHOR).setAmount(46.5F).build(),
				DragonPositionTimeLine.DragonPositionTimeLineFactory.INSTANCE.getBuilder().setPosition(POS).setYaw(-170).setPitch(12.5F).build(),
				CrystalDestroyTimeLine.CrystalDestroyTimeLineFactory.INSTANCE.getBuilder().setDestroyIndex(9).build(),
				DragonZeroTimeLine.DragonZeroTimeLineFactory.INSTANCE.getBuilder().setReached(91.5F, 19, new class_243(-29.5, 80, 28.5), true).build(),
				DragonZeroTimeLine.DragonZeroTimeLineFactory.INSTANCE.getBuilder().setFlewAway(Float.NaN).build());

		// All records share one stream, so read has to find where each one ends from the bytes
		// alone before the next can be parsed.
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		// Entry i is written at tick i * 1000, so entry 3 is at tick 3000, giving every record a
		// distinct tick the callback can check.
		for (int i = 0; i < timeLines.size(); i++) frame.writeBytes(TimeLineType.write(i * 1000, timeLines.get(i)));
		List<TimeLine<?>> read = new ArrayList<>();
		TimeLineType.read(ByteBuffer.wrap(frame.toByteArray()), (timeLine, tick) -> {
			// When entry n arrives, read.size() is still n, so its tick must be n * 1000. This
			// checks both record order and tick decoding in one assertion.
			assertEquals(read.size() * 1000, tick);
			read.add(timeLine);
		});

		// Collects the types that came back so the end of the test can require every enum
		// constant.
		EnumSet<TimeLineType> types = EnumSet.noneOf(TimeLineType.class);
		assertEquals(timeLines.size(), read.size());
		for (int i = 0; i < timeLines.size(); i++) {
			// A fresh toBytes buffer of the original serves as the reference for this entry.
			ByteBuffer written = timeLines.get(i).toBytes();
			// position equal to capacity means the serializer wrote exactly as many bytes as it
			// allocated. A shorter write would leave a zero tail that the array comparison below
			// would still pass on both sides.
			assertEquals(written.capacity(), written.position(), timeLines.get(i).getType() + " fills its buffer");
			assertEquals(timeLines.get(i).getType(), read.get(i).getType());
			// Re-serializing the read timeline and comparing arrays checks every encoded field at
			// once; the type name labels a failure.
			assertArrayEquals(written.array(), read.get(i).toBytes().array(), timeLines.get(i).getType().name());
			types.add(read.get(i).getType());
		}
		// A newly added TimeLineType makes this fail until an instance of it is added to the list
		// above.
		assertEquals(EnumSet.allOf(TimeLineType.class), types);
	}
}

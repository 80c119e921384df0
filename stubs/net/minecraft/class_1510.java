package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's ender dragon: 200 health, a phase that picks its target, and a graph of
 * 24 path nodes in three rings around the end's centre (12 at 60 blocks, 8 at 40, 4 at 20). Each
 * tick its wings beat, a crystal near it heals it, and its phase moves it a block toward the
 * target, its head 6.5 blocks ahead. Hits on other parts than the head count a quarter, and up to
 * one more. Dead, it rises and spins for 200 ticks, then the fight's exit portal opens.
 */
public class class_1510 extends class_1308 {
	private final class_9[] field_7012 = new class_9[24];
	public int field_7031;
	public float field_7030;
	public float field_7019;
	@Nullable public class_1511 field_7024;
	public final class_1508 head = new class_1508(this);
	private final class_1526 phaseManager = new class_1526(this);
	public final double[][] field_7026 = new double[64][3];
	public int field_7010 = -1;
	public float field_20865;

	public class_1510(class_1299<? extends class_1510> type, class_1937 world) {
		super(type, world);
		method_6033(200.0F);
		phaseManager.method_6863(class_1527.field_7069);
	}

	public class_1526 method_6831() {
		return phaseManager;
	}

	@Override
	public void method_6007() {
		super.method_6007();
		if (method_29504()) {
			field_7019 = field_7030;
		} else {
			method_6830();
			field_7019 = field_7030;
			field_7030 += 0.1F;
			if (!method_5701() && (int) field_7019 != (int) field_7030) method_5783(class_3417.field_14550, 5.0F, 0.8F);
			if (!method_5987()) {
				class_1521 phase = phaseManager.method_6864();
				if (field_6002.method_8608()) phase.method_6853();
				else phase.method_6855();
				class_243 target = phase.method_6851();
				if (target != null) {
					class_243 pos = method_19538();
					double distance = Math.sqrt(pos.method_1025(target));
					if (distance > 0.0) {
						// Steps straight, at most one block, toward the target; Minecraft's steers
						// by velocity and a turn rate.
						double step = Math.min(1.0, distance) / distance;
						field_6031 = (float) Math.toDegrees(Math.atan2(target.field_1350 - pos.field_1350, target.field_1352 - pos.field_1352)) - 90.0F;
						method_5814(pos.field_1352 + (target.field_1352 - pos.field_1352) * step, pos.field_1351 + (target.field_1351 - pos.field_1351) * step, pos.field_1350 + (target.field_1350 - pos.field_1350) * step);
					}
				}
			}
			class_243 front = method_19538().method_1019(method_5828(1.0F).method_1021(6.5));
			head.method_5814(front.field_1352, front.field_1351, front.field_1350);
		}
	}

	/**
	 * Every 10 ticks it heals by 1 from the nearest crystal within 32 blocks.
	 */
	private void method_6830() {
		if (field_7024 != null && field_7024.field_5988) field_7024 = null;
		if (field_6012 % 10 != 0) return;
		// Looks for a crystal only when it holds none and only on these 10th ticks, so one found
		// heals at once; Minecraft's searches on a random tick in ten.
		if (field_7024 == null) {
			class_243 pos = method_19538();
			for (class_1297 entity : field_6002.method_8333(this, new class_238(pos.field_1352 - 32, pos.field_1351 - 32, pos.field_1350 - 32, pos.field_1352 + 32, pos.field_1351 + 32, pos.field_1350 + 32), entity -> entity instanceof class_1511)) {
				if (field_7024 == null || method_5858(entity) < method_5858(field_7024)) field_7024 = (class_1511) entity;
			}
		}
		if (field_7024 != null && method_6032() < 200.0F) method_6033(method_6032() + 1.0F);
	}

	@Override
	protected void method_6108() {
		field_7031++;
		method_5784(class_1313.field_6308, new class_243(0.0, 0.1, 0.0));
		field_6031 += 20.0F;
		if (field_7031 == 200) {
			method_5650();
			if (field_6002 instanceof class_3218 world && world.method_29198() != null) world.method_29198().method_12518(true);
		}
	}

	/**
	 * The index of the node nearest the dragon, laying the nodes out first.
	 */
	public int method_6818() {
		if (field_7012[0] == null) {
			for (int i = 0; i < 24; i++) {
				double angle = i < 12 ? Math.PI * i / 6 : i < 20 ? Math.PI * (i - 12) / 4 : Math.PI * (i - 20) / 2;
				int radius = i < 12 ? 60 : i < 20 ? 40 : 20;
				// Every node sits at height 80, where Minecraft's lifts each above the terrain and
				// sea level; for i = 15 the angle 3π/4 at radius 40 gives (-29, 80, 28).
				field_7012[i] = new class_9((int) Math.floor(radius * Math.cos(angle)), 80, (int) Math.floor(radius * Math.sin(angle)));
			}
		}
		int nearest = 0;
		for (int i = 1; i < 24; i++) {
			if (node(i).method_1025(method_19538()) < node(nearest).method_1025(method_19538())) nearest = i;
		}
		return nearest;
	}

	class_243 node(int index) {
		class_9 node = field_7012[index];
		return new class_243(node.field_40 + 0.5, node.field_39, node.field_38 + 0.5);
	}

	/**
	 * A path straight from one node to the other, then on to the end if one is given.
	 */
	@Nullable
	public class_11 method_6833(int from, int to, @Nullable class_9 end) {
		method_6818();
		List<class_9> nodes = new ArrayList<>(List.of(field_7012[from], field_7012[to]));
		if (end != null) nodes.add(end);
		return new class_11(nodes);
	}

	public boolean method_6816(class_1508 part, class_1282 source, float amount) {
		if (method_29504()) return false;
		if (part != head) amount = amount / 4.0F + Math.min(amount, 1.0F);
		method_6033(method_6032() - amount);
		if (method_29504()) phaseManager.method_6863(class_1527.field_7068);
		return true;
	}

	/**
	 * A crystal was destroyed; the one healing the dragon hurts it as it goes.
	 */
	public void method_6828(class_1511 crystal, class_2338 pos, class_1282 source) {
		if (crystal == field_7024) {
			field_7024 = null;
			method_6816(head, source, 10.0F);
		}
	}

	public float method_6063() {
		return 200.0F;
	}

	/**
	 * The body's yaw and height that many ticks back, as they were kept.
	 */
	public double[] method_6817(int segment, float tickDelta) {
		// Returns the kept row itself with no blending by tickDelta, unlike Minecraft's; nothing
		// here writes the rows, so they stay 0, and segment 5 reads row 58 while field_7010 is -1.
		return field_7026[Math.floorMod(field_7010 - segment, 64)];
	}

	public class_1508[] method_5690() {
		// Only the head; Minecraft's dragon has eight parts.
		return new class_1508[]{head};
	}

	public class_3419 method_5634() {
		return class_3419.field_15251;
	}
}

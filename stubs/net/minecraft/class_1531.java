package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's holding pattern phase: the dragon circles its ring of nodes, one node
 * on, clockwise by default, and aims at the next once within 10 blocks of its target.
 */
public class class_1531 extends class_1522 {
	private boolean field_7044 = true;
	@Nullable private class_243 target;
	private int node = -1;

	public class_1531(class_1510 dragon) {
		super(dragon);
	}

	@Override
	public void method_6855() {
		if (target != null && field_7033.method_19538().method_1025(target) >= 100.0) return;
		int from = node < 0 ? field_7033.method_6818() : node;
		int start = from < 12 ? 0 : from < 20 ? 12 : 20;
		int size = from < 12 ? 12 : from < 20 ? 8 : 4;
		// Always the next node in the ring; Minecraft's may flip direction, skip nodes, or leave
		// to land or strafe a player.
		node = start + Math.floorMod(from - start + (field_7044 ? 1 : -1), size);
		field_7033.method_6833(from, node, null);
		target = field_7033.node(node);
	}

	@Nullable
	@Override
	public class_243 method_6851() {
		return target;
	}

	public class_1527<class_1531> method_6849() {
		return class_1527.field_7069;
	}
}

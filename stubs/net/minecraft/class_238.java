package net.minecraft;

import java.util.Optional;

/**
 * Stand-in for Minecraft's box: an axis-aligned box between two corners.
 */
public class class_238 {
	public final double minX;
	public final double minY;
	public final double minZ;
	public final double maxX;
	public final double maxY;
	public final double maxZ;

	public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.minX = Math.min(x1, x2);
		this.minY = Math.min(y1, y2);
		this.minZ = Math.min(z1, z2);
		this.maxX = Math.max(x1, x2);
		this.maxY = Math.max(y1, y2);
		this.maxZ = Math.max(z1, z2);
	}

	public class_238(class_2338 pos) {
		this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
	}

	public class_238(class_2338 from, class_2338 to) {
		this(from.method_10263(), from.method_10264(), from.method_10260(), to.method_10263(), to.method_10264(), to.method_10260());
	}

	public boolean method_1006(class_243 pos) {
		return pos.field_1352 >= minX && pos.field_1352 < maxX && pos.field_1351 >= minY && pos.field_1351 < maxY && pos.field_1350 >= minZ && pos.field_1350 < maxZ;
	}

	public boolean intersects(class_238 box) {
		return minX < box.maxX && maxX > box.minX && minY < box.maxY && maxY > box.minY && minZ < box.maxZ && maxZ > box.minZ;
	}

	public class_238 method_1014(double value) {
		return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
	}

	/**
	 * The box grown along the vector.
	 */
	public class_238 method_18804(class_243 vec) {
		return new class_238(minX + Math.min(vec.field_1352, 0), minY + Math.min(vec.field_1351, 0), minZ + Math.min(vec.field_1350, 0), maxX + Math.max(vec.field_1352, 0), maxY + Math.max(vec.field_1351, 0), maxZ + Math.max(vec.field_1350, 0));
	}

	/**
	 * Where the segment from one point to another enters the box, if it does.
	 */
	public Optional<class_243> method_992(class_243 from, class_243 to) {
		double enter = 0.0;
		double leave = 1.0;
		double[] start = {from.field_1352, from.field_1351, from.field_1350};
		double[] delta = {to.field_1352 - from.field_1352, to.field_1351 - from.field_1351, to.field_1350 - from.field_1350};
		double[] min = {minX, minY, minZ};
		double[] max = {maxX, maxY, maxZ};
		for (int axis = 0; axis < 3; axis++) {
			if (delta[axis] == 0.0) {
				if (start[axis] < min[axis] || start[axis] > max[axis]) return Optional.empty();
				continue;
			}
			double t1 = (min[axis] - start[axis]) / delta[axis];
			double t2 = (max[axis] - start[axis]) / delta[axis];
			enter = Math.max(enter, Math.min(t1, t2));
			leave = Math.min(leave, Math.max(t1, t2));
		}
		// A segment that starts inside the box gives its start point here; Minecraft's box gives
		// empty, as no face is crossed.
		return enter > leave ? Optional.empty() : Optional.of(from.method_1031(delta[0] * enter, delta[1] * enter, delta[2] * enter));
	}
}

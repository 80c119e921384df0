package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's projectile helper: the entity a ray from a point meets first.
 */
public final class class_1675 {
	private class_1675() {
	}

	/**
	 * The nearest entity of the entity's world in the box, matching the predicate, whose box the
	 * ray from min to max crosses within the squared distance.
	 */
	@Nullable
	public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistance) {
		class_1297 nearest = null;
		double best = maxDistance;
		for (class_1297 candidate : entity.field_6002.method_8333(entity, box, predicate)) {
			// The candidate's box is not grown by its targeting margin, as Minecraft does before
			// casting.
			Optional<class_243> hit = candidate.method_5829().method_992(min, max);
			if (hit.isPresent() && min.method_1025(hit.get()) < best) {
				best = min.method_1025(hit.get());
				nearest = candidate;
			}
		}
		return nearest == null ? null : new class_3966(nearest);
	}
}

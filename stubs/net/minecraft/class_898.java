/*
 * Unlike Minecraft's dispatcher, this stub never draws fire or shadow and never adds the
 * renderer's position offset.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's entity render dispatcher: the renderer of each entity type, a plain
 * one for the types without their own.
 */
public class class_898 {
	private final Map<class_1299<?>, class_897<?>> field_4696 = new HashMap<>();
	private final class_897<class_1297> fallback = new class_897<>();

	@SuppressWarnings("unchecked")
	public <T extends class_1297> class_897<? super T> method_3953(T entity) {
		class_897<?> renderer = field_4696.get(entity.method_5864());
		return renderer != null ? (class_897<? super T>) renderer : fallback;
	}

	/**
	 * Draws the entity at its place relative to the camera.
	 */
	public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		matrices.method_22904(x, y, z);
		method_3953(entity).method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
		matrices.method_22909();
	}
}

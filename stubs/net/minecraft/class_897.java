package net.minecraft;

/**
 * Stand-in for Minecraft's entity renderer: an entity's model is its box, in its type's texture.
 */
public class class_897<T extends class_1297> {
	public class_2960 method_3931(T entity) {
		// Derived from the type's id here; Minecraft's renderers each name their own texture.
		return new class_2960("textures/entity/" + String.valueOf(class_2378.field_11145.method_10221(entity.method_5864())).replace(':', '/') + ".png");
	}

	/**
	 * Draws the entity's box around the current position.
	 */
	public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		class_238 box = entity.method_5829();
		matrices.cube(vertexConsumers.getBuffer(class_1921.method_23578(method_3931(entity))), box.minX - entity.method_23317(), box.minY - entity.method_23318(), box.minZ - entity.method_23321(), box.maxX - entity.method_23317(), box.maxY - entity.method_23318(), box.maxZ - entity.method_23321());
	}
}

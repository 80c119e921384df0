package net.minecraft;

/**
 * Stand-in for Minecraft's block entity render dispatcher: a block entity's model is its block's
 * cube, in the chests' atlas.
 */
public class class_824 {
	public static final class_824 field_4346 = new class_824();

	public <E extends class_2586> void method_23077(E blockEntity, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
		matrices.cube(vertexConsumers.getBuffer(class_1921.method_23578(class_4722.field_21709)), 0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
	}
}

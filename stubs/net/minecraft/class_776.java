package net.minecraft;

/**
 * Stand-in for Minecraft's block render manager: a block's model is its cube.
 */
public class class_776 {
	public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
		if (!state.method_26215()) matrices.cube(vertexConsumers.getBuffer(class_1921.method_23577()), 0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
	}
}

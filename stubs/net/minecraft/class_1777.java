package net.minecraft;

/**
 * Stand-in for Minecraft's eye of ender: used on an empty end portal frame, it sits in it.
 */
public class class_1777 extends class_1792 {
	public class_1269 method_7884(class_1838 context) {
		class_2680 state = context.world.method_8320(context.pos);
		if (!state.method_27852(class_2246.field_10398) || state.method_11654(class_2333.field_10958)) return class_1269.field_5811;
		// Uses up no eye and lights no portal, unlike Minecraft.
		context.world.method_8501(context.pos, state.method_11657(class_2333.field_10958, true));
		return class_1269.field_5812;
	}
}

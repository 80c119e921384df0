package net.minecraft;

/**
 * Stand-in for Minecraft's texture manager: nothing is loaded or bound.
 * The texture bound last is kept.
 */
public class class_1060 {
	public class_2960 bound;

	public void method_22813(class_2960 id) {
		this.bound = id;
	}
}

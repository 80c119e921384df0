package net.minecraft;

/**
 * Stand-in for Minecraft's texture manager: nothing is loaded or bound.
 */
public class class_1060 {
	public void method_22813(class_2960 id) {
	}
}

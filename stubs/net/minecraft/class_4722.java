package net.minecraft;

/**
 * Stand-in for Minecraft's textured render layers: the chests' atlas.
 */
public class class_4722 {
	public static final class_2960 field_21709 = new class_2960("textures/atlas/chest.png");
}

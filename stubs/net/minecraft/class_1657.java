package net.minecraft;

/**
 * Stand-in for Minecraft's player: inventory and experience level.
 */
public class class_1657 extends class_1297 {
	public final class_1661 field_7514 = new class_1661();
	public int field_7520;
}

package net.minecraft;

/**
 * Stand-in for Minecraft's particle types: nothing is drawn here.
 */
public class class_2398 {
	public static final class_2398 field_11221 = new class_2398();
	public static final class_2398 field_11205 = new class_2398();
	public static final class_2398 field_11227 = new class_2398();
}

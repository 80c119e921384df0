package net.minecraft;

/**
 * Stand-in for Minecraft's status effects: the one the mod's tests use, registered.
 */
public class class_1294 {
	public static final class_1291 field_5904 = class_2378.field_11159.register(new class_2960("speed"), new class_1291());
}

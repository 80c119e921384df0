package net.minecraft;

/**
 * Stand-in for Minecraft's screen handler type: the ones the mod's tests open, registered.
 */
public class class_3917<T extends class_1703> {
	/**
	 * Only these four types exist, and none holds a factory, unlike Minecraft's, which build their
	 * handlers.
	 */
	public static final class_3917<class_1703> field_17326 = class_2378.field_17429.register(new class_2960("generic_9x3"), new class_3917<>());
	public static final class_3917<class_1703> field_17327 = class_2378.field_17429.register(new class_2960("generic_9x6"), new class_3917<>());
	public static final class_3917<class_1703> field_17333 = class_2378.field_17429.register(new class_2960("crafting"), new class_3917<>());
	public static final class_3917<class_1703> field_17335 = class_2378.field_17429.register(new class_2960("furnace"), new class_3917<>());
}

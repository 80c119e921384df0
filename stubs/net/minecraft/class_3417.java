package net.minecraft;

/**
 * Stand-in for Minecraft's sound events: the ones the mod plays.
 */
public class class_3417 {
	public static final class_3414 field_14879 = register("field_14879");
	public static final class_3414 field_15008 = register("field_15008");
	public static final class_3414 field_15195 = register("field_15195");
	public static final class_3414 field_15015 = register("field_15015");
	public static final class_3414 field_20610 = register("field_20610");
	public static final class_3414 field_14561 = register("field_14561");
	public static final class_3414 field_14641 = register("field_14641");
	public static final class_3414 field_15213 = register("field_15213");
	public static final class_3414 field_15104 = register("field_15104");
	public static final class_3414 field_14895 = register("field_14895");
	public static final class_3414 field_14977 = register("field_14977");
	public static final class_3414 field_14803 = register("field_14803");
	public static final class_3414 field_15151 = register("field_15151");
	public static final class_3414 field_14839 = register("field_14839");
	public static final class_3414 field_14550 = register("field_14550");

	private static class_3414 register(String name) {
		return new class_3414(new class_2960("minecraft", name));
	}
}

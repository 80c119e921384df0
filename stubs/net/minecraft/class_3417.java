package net.minecraft;

/**
 * Stand-in for Minecraft's sound events: the ones the mod and the stand-in play.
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
	public static final class_3414 field_14541 = register("field_14541");
	public static final class_3414 field_14567 = register("field_14567");
	public static final class_3414 field_14596 = register("field_14596");
	public static final class_3414 field_14600 = register("field_14600");
	public static final class_3414 field_14616 = register("field_14616");
	public static final class_3414 field_14619 = register("field_14619");
	public static final class_3414 field_14625 = register("field_14625");
	public static final class_3414 field_14637 = register("field_14637");
	public static final class_3414 field_14664 = register("field_14664");
	public static final class_3414 field_14675 = register("field_14675");
	public static final class_3414 field_14699 = register("field_14699");
	public static final class_3414 field_14706 = register("field_14706");
	public static final class_3414 field_14757 = register("field_14757");
	public static final class_3414 field_14766 = register("field_14766");
	public static final class_3414 field_14767 = register("field_14767");
	public static final class_3414 field_14773 = register("field_14773");
	public static final class_3414 field_14819 = register("field_14819");
	public static final class_3414 field_14834 = register("field_14834");
	public static final class_3414 field_14840 = register("field_14840");
	public static final class_3414 field_14846 = register("field_14846");
	public static final class_3414 field_14861 = register("field_14861");
	public static final class_3414 field_14873 = register("field_14873");
	public static final class_3414 field_14886 = register("field_14886");
	public static final class_3414 field_14910 = register("field_14910");
	public static final class_3414 field_14932 = register("field_14932");
	public static final class_3414 field_14962 = register("field_14962");
	public static final class_3414 field_14998 = register("field_14998");
	public static final class_3414 field_14999 = register("field_14999");
	public static final class_3414 field_15001 = register("field_15001");
	public static final class_3414 field_15010 = register("field_15010");
	public static final class_3414 field_15012 = register("field_15012");
	public static final class_3414 field_15013 = register("field_15013");
	public static final class_3414 field_15016 = register("field_15016");
	public static final class_3414 field_15080 = register("field_15080");
	public static final class_3414 field_15082 = register("field_15082");
	public static final class_3414 field_15086 = register("field_15086");
	public static final class_3414 field_15105 = register("field_15105");
	public static final class_3414 field_15126 = register("field_15126");
	public static final class_3414 field_15131 = register("field_15131");
	public static final class_3414 field_15145 = register("field_15145");
	public static final class_3414 field_15171 = register("field_15171");
	public static final class_3414 field_15187 = register("field_15187");
	public static final class_3414 field_15202 = register("field_15202");
	public static final class_3414 field_19197 = register("field_19197");
	public static final class_3414 field_23116 = register("field_23116");
	public static final class_3414 field_14574 = register("field_14574");
	public static final class_3414 field_14658 = register("field_14658");

	private static class_3414 register(String name) {
		// Each id's path is the field's own name, not the sound's name in Minecraft, so none of
		// these ids matches one of the game's sounds.
		return new class_3414(new class_2960("minecraft", name));
	}
}

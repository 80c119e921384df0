package net.minecraft;

/**
 * Stand-in for Minecraft's text formatting codes.
 */
public enum class_124 {
	/**
	 * Only these eight of the game's formatting codes exist here.
	 */
	field_1075('b'),
	field_1061('c'),
	field_1054('e'),
	field_1068('f'),
	field_1080('7'),
	field_1063('8'),
	field_1060('a'),
	field_1067('l');

	private final char code;

	class_124(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

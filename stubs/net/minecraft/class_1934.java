package net.minecraft;

/**
 * Stand-in for Minecraft's game modes, with their names.
 */
public enum class_1934 {
	field_9218(""),
	field_9215("survival"),
	field_9220("creative"),
	field_9216("adventure"),
	field_9219("spectator");

	private final String name;

	class_1934(String name) {
		this.name = name;
	}

	public String method_8381() {
		return name;
	}

	public int method_8379() {
		return ordinal() - 1;
	}

	public static class_1934 method_8384(int id) {
		// Out-of-range ids throw here; Minecraft falls back to survival.
		return values()[id + 1];
	}
}

package net.minecraft;

/**
 * Stand-in for Minecraft's status effect instance: a kind, a duration in ticks and an amplifier.
 */
public class class_1293 {
	private final class_1291 type;
	private int duration;
	private int amplifier;

	public class_1293(class_1291 type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		// The three flags are dropped; Minecraft's instance keeps them.
		this(type, duration, amplifier);
	}

	public class_1291 method_5579() {
		return type;
	}

	public int method_5584() {
		return duration;
	}

	public int method_5578() {
		return amplifier;
	}

	/**
	 * Takes a stronger amplifier, or a longer duration at the same one; whether it changed.
	 */
	public boolean method_5590(class_1293 other) {
		if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
			amplifier = other.amplifier;
			duration = other.duration;
			return true;
		}
		return false;
	}

	public class_2487 method_5582(class_2487 tag) {
		// Writes only three keys; Minecraft's also writes the flags.
		tag.method_10567("Id", (byte) class_2378.field_11159.method_10249(type));
		tag.method_10567("Amplifier", (byte) amplifier);
		tag.method_10569("Duration", duration);
		return tag;
	}
}

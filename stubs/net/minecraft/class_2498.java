package net.minecraft;

/**
 * Stand-in for Minecraft's block sound group: how a block sounds stepped on and hit.
 */
public class class_2498 {
	public static final class_2498 field_11544 = new class_2498(1.0F, 1.0F, class_3417.field_14574, class_3417.field_14658);

	private final float volume;
	private final float pitch;
	private final class_3414 stepSound;
	private final class_3414 hitSound;

	/**
	 * Minecraft's sound group also holds break, place and fall sounds, which this stub lacks.
	 */
	public class_2498(float volume, float pitch, class_3414 stepSound, class_3414 hitSound) {
		this.volume = volume;
		this.pitch = pitch;
		this.stepSound = stepSound;
		this.hitSound = hitSound;
	}

	public float method_10597() {
		return volume;
	}

	public float method_10599() {
		return pitch;
	}

	public class_3414 method_10594() {
		return stepSound;
	}

	public class_3414 method_10596() {
		return hitSound;
	}
}

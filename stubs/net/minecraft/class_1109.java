package net.minecraft;

/**
 * Stand-in for Minecraft's positioned sound instance: what is played, how, and where.
 */
public class class_1109 {
	private final class_3414 sound;
	private final class_3419 category;
	private final float volume;
	private final float pitch;
	private final class_2338 pos;

	public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_2338 pos) {
		this.sound = sound;
		this.category = category;
		this.volume = volume;
		this.pitch = pitch;
		this.pos = pos;
	}

	public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
		return new class_1109(sound, class_3419.field_15250, volume, pitch, null);
	}

	public class_3414 getSound() {
		return sound;
	}

	public float getPitch() {
		return pitch;
	}

	public float getVolume() {
		return volume;
	}

	public static class_1109 method_4758(class_3414 sound, float pitch) {
		return method_4757(sound, pitch, 0.25F);
	}
}

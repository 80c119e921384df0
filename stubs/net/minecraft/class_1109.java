package net.minecraft;

/**
 * Stand-in for Minecraft's positioned sound instance: what is played, how, and where.
 */
public class class_1109 implements class_1113 {
	private final class_3414 sound;
	private final class_2960 id;
	private final class_3419 category;
	private final float volume;
	private final float pitch;
	private final class_2338 pos;

	public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_2338 pos) {
		this.sound = sound;
		this.id = sound.method_14833();
		this.category = category;
		this.volume = volume;
		this.pitch = pitch;
		this.pos = pos;
	}

	/**
	 * repeat, repeatDelay, attenuation and relative are ignored, though the game's sound instance
	 * keeps them for playback.
	 */
	public class_1109(class_2960 id, class_3419 category, float volume, float pitch, boolean repeat, int repeatDelay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
		this.sound = null;
		this.id = id;
		this.category = category;
		this.volume = volume;
		this.pitch = pitch;
		this.pos = new class_2338(x, y, z);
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

	public class_2960 method_4775() {
		return id;
	}

	public class_3419 method_4774() {
		return category;
	}

	public float method_4782() {
		return pitch;
	}
}

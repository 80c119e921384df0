package net.minecraft;

/**
 * Stand-in for Minecraft's sound instance that follows an entity.
 */
public class class_1106 implements class_1113 {
	private final class_3414 sound;
	private final class_3419 category;
	private final float pitch;
	private final class_1297 entity;

	/**
	 * volume is ignored here; the game's sound instance keeps it.
	 */
	public class_1106(class_3414 sound, class_3419 category, float volume, float pitch, class_1297 entity) {
		this.sound = sound;
		this.category = category;
		this.pitch = pitch;
		this.entity = entity;
	}

	public class_2960 method_4775() {
		return sound.method_14833();
	}

	public class_3419 method_4774() {
		return category;
	}

	public float method_4782() {
		return pitch;
	}
}

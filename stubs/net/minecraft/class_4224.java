package net.minecraft;

/**
 * Stand-in for Minecraft's sound source: its name, pitch and whether it is paused; no sound device is used.
 */
public class class_4224 {
	private final int field_18893;
	public boolean paused;
	public float pitch = 1.0F;

	class_4224(int pointer) {
		this.field_18893 = pointer;
	}

	public void method_19653() {
		paused = true;
	}

	public void method_19654() {
		paused = false;
	}

	public void method_19639(float pitch) {
		this.pitch = pitch;
	}
}

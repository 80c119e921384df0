package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's sound manager: keeps the sounds that were played, and has its sound
 * system play them; no sound device.
 */
public class class_1144 {
	public final List<class_1113> playing = new ArrayList<>();
	private final class_1140 field_5590 = new class_1140();

	public void method_4873(class_1113 sound) {
		playing.add(sound);
		field_5590.method_4854(sound);
	}

	public void method_4870(class_1113 sound) {
		field_5590.method_4870(sound);
	}

	public boolean method_4877(class_1113 sound) {
		return field_5590.method_4877(sound);
	}

	public void method_4881() {
		playing.clear();
	}

	public void method_4879() {
		playing.clear();
	}
}

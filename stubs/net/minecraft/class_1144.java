package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's sound manager: keeps the sounds that are playing; no sound device.
 */
public class class_1144 {
	public final List<class_1109> playing = new ArrayList<>();

	public void method_4873(class_1109 sound) {
		playing.add(sound);
	}

	public void method_4881() {
		playing.clear();
	}

	public void method_4879() {
		playing.clear();
	}
}

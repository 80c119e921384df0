package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's sound system: a source for each sound playing, until it is stopped.
 */
public class class_1140 {
	private static int nextSource = 1;
	private final Map<class_1113, class_4235.class_4236> field_18950 = new HashMap<>();

	public void method_4854(class_1113 sound) {
		class_4224 source = new class_4224(nextSource++);
		source.method_19639(sound.method_4782());
		field_18950.put(sound, new class_4235.class_4236(source));
	}

	public void method_4870(class_1113 sound) {
		field_18950.remove(sound);
	}

	public boolean method_4877(class_1113 sound) {
		return field_18950.containsKey(sound);
	}
}

package net.minecraft;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's post-processing shader effect: its named framebuffers; its passes
 * change nothing.
 */
public class class_279 implements AutoCloseable {
	private final Map<String, class_276> targets = new HashMap<>();

	/**
	 * Loads no shader file and never throws, unlike the game's effect.
	 */
	public class_279(class_1060 textureManager, class_3300 resourceManager, class_276 framebuffer, class_2960 location) throws IOException, JsonSyntaxException {
	}

	public class_276 method_1264(String name) {
		return targets.computeIfAbsent(name, key -> new class_276());
	}

	public void method_1259(int width, int height) {
	}

	public void method_1258(float tickDelta) {
	}

	@Override
	public void close() {
		targets.clear();
	}
}

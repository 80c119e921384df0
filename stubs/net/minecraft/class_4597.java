package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's vertex consumer provider: a consumer for each render layer.
 */
public interface class_4597 {
	class_4588 getBuffer(class_1921 layer);

	static class_4598 method_22991(class_287 buffer) {
		// Ignores the buffer, which Minecraft's immediate provider writes into.
		return new class_4598();
	}

	/**
	 * Keeps each layer's vertices until it is drawn: its phases are set up and the vertices go to
	 * the framebuffer bound then.
	 */
	class class_4598 implements class_4597 {
		private final Map<class_1921, List<float[]>> pending = new LinkedHashMap<>();

		@Override
		public class_4588 getBuffer(class_1921 layer) {
			List<float[]> vertices = pending.computeIfAbsent(layer, key -> new ArrayList<>());
			return new class_4588() {
				private final float[] vertex = new float[7];

				@Override
				public class_4588 method_22912(double x, double y, double z) {
					vertex[0] = (float) x;
					vertex[1] = (float) y;
					vertex[2] = (float) z;
					return this;
				}

				@Override
				public class_4588 method_1336(int red, int green, int blue, int alpha) {
					vertex[3] = red;
					vertex[4] = green;
					vertex[5] = blue;
					vertex[6] = alpha;
					return this;
				}

				@Override
				public class_4588 method_22913(float u, float v) {
					// Texture coordinates are dropped here, unlike Minecraft's buffer builder, so
					// stored vertices hold only position and colour.
					return this;
				}

				@Override
				public void method_1344() {
					vertices.add(vertex.clone());
				}
			};
		}

		public void method_22993() {
			for (Map.Entry<class_1921, List<float[]>> layer : pending.entrySet()) {
				layer.getKey().method_23516();
				class_276.draw(layer.getValue());
				layer.getKey().method_23518();
			}
			pending.clear();
		}
	}
}

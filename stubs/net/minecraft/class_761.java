package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.SortedSet;

/**
 * Stand-in for Minecraft's world renderer: a frame of the world goes through the steps the game's
 * does (fog, the outlined entities, the translucent layer, particles, clouds), each drawing
 * nothing.
 */
public class class_761 {
	private final class_310 client;
	private final class_898 field_4109;
	private final Int2ObjectMap<class_3191> field_4058 = new Int2ObjectOpenHashMap<>();
	private final Long2ObjectMap<SortedSet<class_3191>> field_20950 = new Long2ObjectOpenHashMap<>();
	private final class_4618 outlineVertexConsumers = new class_4618();
	private final class_4597.class_4598 entityVertexConsumers = class_4597.method_22991(new class_287(256));
	private int field_4073;
	/**
	 * How far the fog let the last frame see, and how far the clouds had drifted.
	 */
	public float fogDistance;
	public double cloudsX;

	public class_761(class_310 client, class_898 entityRenderDispatcher) {
		this.client = client;
		this.field_4109 = entityRenderDispatcher;
	}

	public void method_3252() {
		++field_4073;
	}

	public void method_22710(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmap, class_1159 matrix) {
		fogDistance = gameRenderer.method_3193();
		outlineVertexConsumers.method_23285();
		renderLayer(class_1921.method_23583());
		client.field_1713.method_3049(matrices, entityVertexConsumers, lightmap, camera, tickDelta);
		class_243 pos = camera.method_19326();
		method_3259(matrices, tickDelta, pos.field_1352, pos.field_1351, pos.field_1350);
	}

	private void renderLayer(class_1921 layer) {
	}

	public void method_3259(class_4587 matrices, float tickDelta, double cameraX, double cameraY, double cameraZ) {
		// Only stored in this stub, where Minecraft draws clouds from it: tick 100, delta 0.5 and
		// camera x 10 give about 10 + 100.5 × 0.03 = 13.015.
		cloudsX = cameraX + (field_4073 + tickDelta) * 0.03F;
	}

	/**
	 * Draws the entity outlines over the frame: there are none here.
	 */
	public void method_3254() {
	}

	/**
	 * Loads the entity outline shader: there is none here.
	 */
	public void method_3296() {
	}
}

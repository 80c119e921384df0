package net.minecraft;

/**
 * Stand-in for Minecraft's game renderer: each frame places the camera at the camera entity and
 * has the world renderer draw the world from there, then the HUD over it.
 */
public class class_757 {
	private final class_310 client;
	private final class_4184 camera = new class_4184();
	private final class_765 lightmap = new class_765();

	public class_757(class_310 client) {
		this.client = client;
	}

	public class_4184 method_19418() {
		return camera;
	}

	public void method_3192(float tickDelta, long startTime, boolean tick) {
		class_1297 entity = client.method_1560();
		if (client.field_1687 != null && entity != null) camera.method_19321(client.field_1687, entity, client.field_1690.field_1850 > 0, client.field_1690.field_1850 == 2, tickDelta);
		// No open screen is drawn here, unlike Minecraft's game renderer, and nothing without a
		// world and camera entity.
		if (client.field_1687 == null || entity == null) return;
		client.field_1769.method_22710(new class_4587(), tickDelta, startTime, false, camera, this, lightmap, new class_1159());
		client.field_1769.method_3254();
		if (!client.field_1690.field_1842) client.field_1705.method_1753(new class_4587(), tickDelta);
	}

	/**
	 * How far the world is drawn, in blocks.
	 */
	public float method_3193() {
		return client.field_1690.field_1870 * 16;
	}
}

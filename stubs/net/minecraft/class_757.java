package net.minecraft;

/**
 * Stand-in for Minecraft's game renderer: each frame places the camera at the camera entity;
 * nothing is drawn.
 */
public class class_757 {
	private final class_310 client;
	private final class_4184 camera = new class_4184();

	public class_757(class_310 client) {
		this.client = client;
	}

	public class_4184 method_19418() {
		return camera;
	}

	public void method_3192(float tickDelta, long startTime, boolean tick) {
		class_1297 entity = client.method_1560();
		if (client.field_1687 != null && entity != null) camera.method_19321(client.field_1687, entity, client.field_1690.field_1850 > 0, client.field_1690.field_1850 == 2, tickDelta);
	}
}
